/*
 * When run, logs the whole application out through LLXApplication with a null argument, then shows
 * a long login_failure_failed toast on the callback fragment's activity.
 */
package com.drasato.cjpc.other.fragment.register;

import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;

class LogoutOnFailureRunnable implements Runnable {

	final RegisterLoginCallback callback;

	LogoutOnFailureRunnable(RegisterLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		LLXApplication.getInstance().logout(null);
		Toast.makeText(callback.fragment.activity, R.string.login_failure_failed, Toast.LENGTH_LONG).show();
	}
}
