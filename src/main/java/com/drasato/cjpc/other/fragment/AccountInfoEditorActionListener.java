package com.drasato.cjpc.other.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class AccountInfoEditorActionListener implements
		TextView.OnEditorActionListener {

	final AccountInfoModifyFragment fragment;

	AccountInfoEditorActionListener(
			AccountInfoModifyFragment modifyAccountInfoFragment) {
		this.fragment = modifyAccountInfoFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 6 is the IME "done" action, 66 the enter key (taken on key-down only)
		if ((actionId == 6)
				|| ((event != null) && (event.getKeyCode() == 66)
						&& (event.getAction() == KeyEvent.ACTION_DOWN))) {
			fragment.validateAndSubmit();
			return true;
		}

		return false;
	}
}
