/*
 * When run, shows a short Login_failed toast, using the activity and strings of the fragment held
 * by the RegisterLoginCallback.
 */
package com.drasato.cjpc.other.fragment.register;

import android.widget.Toast;

import com.drasato.cjpc.R;

class LoginFailedRunnable implements Runnable {
	final RegisterLoginCallback callback;

	LoginFailedRunnable(final RegisterLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.fragment.activity, callback.fragment.getString(R.string.Login_failed), Toast.LENGTH_SHORT)
				.show();
	}
}
