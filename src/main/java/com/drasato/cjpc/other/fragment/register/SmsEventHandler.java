/*
 * Forwards each SMS SDK callback to the fragment's smsEventHandler, packing event into arg1,
 * result into arg2 and data into obj, where SmsResultHandler reads them back.
 */
package com.drasato.cjpc.other.fragment.register;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
	final RegisterVerifyFragment fragment;

	SmsEventHandler(final RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		fragment.smsEventHandler.sendMessage(msg);
	}
}
