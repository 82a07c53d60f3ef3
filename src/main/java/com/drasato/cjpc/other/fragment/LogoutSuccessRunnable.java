package com.drasato.cjpc.other.fragment;

import com.drasato.cjpc.base.view.ActivityNavigator;

class LogoutSuccessRunnable implements Runnable {
	final LogoutCallback callback;
	
	LogoutSuccessRunnable(LogoutCallback callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Starts the login screen before finishing the host, so the host is not left behind it.
		ActivityNavigator.toLogin(callback.fragment.activity);
		callback.fragment.getActivity().finish();
	}
}
