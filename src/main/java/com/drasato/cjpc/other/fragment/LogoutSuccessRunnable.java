package com.drasato.cjpc.other.fragment;

class LogoutSuccessRunnable implements Runnable {
	final LogoutCallback callback;
	
	LogoutSuccessRunnable(LogoutCallback callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Signed out of chat as well: the login screen, and home and the host closed (LogoutRunnable).
		new LogoutRunnable(callback.fragment).run();
	}
}
