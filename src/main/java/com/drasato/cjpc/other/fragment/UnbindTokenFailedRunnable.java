/*
 * Runs on the UI thread after a failed chat logout and shows a short toast through the fragment's
 * activity. No navigation happens, so the settings screen stays open.
 */
package com.drasato.cjpc.other.fragment;

import android.widget.Toast;

class UnbindTokenFailedRunnable implements Runnable {
	final LogoutCallback callback;
	
	UnbindTokenFailedRunnable(LogoutCallback callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void run() {
		Toast.makeText(callback.fragment.getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
	}
}
