package com.drasato.cjpc.other.fragment.register;

import android.widget.Toast;

import com.drasato.cjpc.R;

/**
 * Shows a short login-failed toast. The activity is read through the callback's fragment each time
 * it runs.
 */
class LoginFailedRunnable implements Runnable {
	final RegisterLoginCallback fragment;

	LoginFailedRunnable(final RegisterLoginCallback fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.fragment.activity, fragment.fragment.getString(R.string.Login_failed), Toast.LENGTH_SHORT)
				.show();
	}
}
