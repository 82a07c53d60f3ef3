package com.drasato.cjpc.other.fragment.register;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

/**
 * A checked code moves on to the sign-up step (RegisterUserFragment) and a sent code starts the
 * countdown. Other successful events are ignored.
 */
class SmsResultHandler extends Handler {
	final RegisterVerifyFragment fragment;

	SmsResultHandler(final RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		Log.e("event", "event=" + event);
		// on any other result data holds the error
		if (result == SMSSDK.RESULT_COMPLETE) {
			if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				System.out.print("--------------------------------------123");
				fragment.goToRegisterUser();

			} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				fragment.startCountdown();
				Toast.makeText(fragment.getActivity(), "验证码已经发送", Toast.LENGTH_SHORT).show();
			}

		} else {
			// On failure, data must be a Throwable; it is cast before use.
			fragment.resendEnabled = true;
			((Throwable) data).printStackTrace();

			System.out.println("---------------------" + ((Throwable) data).getMessage());
			Toast.makeText(fragment.getActivity(), "验证错误", Toast.LENGTH_SHORT).show();
		}
	}
}
