/*
 * Receives the result of the chat logout started by SettingFragment.logoutChat. Both outcomes hide
 * the progress dialog and then switch to the UI thread, showing a failure toast on error or
 * running the login redirect on success; progress reports are ignored.
 */
package com.drasato.cjpc.other.fragment;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {
	final SettingFragment fragment;
	
	LogoutCallback(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onError(int code, String message) {
		fragment.hideProgress();
		fragment.getActivity().runOnUiThread(new UnbindTokenFailedRunnable(this));
	}
	
	@Override
	public void onProgress(int progress, String status) {
	}
	
	@Override
	public void onSuccess() {
		fragment.hideProgress();
		fragment.getActivity().runOnUiThread(new LogoutSuccessRunnable(this));
	}
}
