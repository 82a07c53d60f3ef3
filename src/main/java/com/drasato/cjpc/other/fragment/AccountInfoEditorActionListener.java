/*
 * Sends the keyboard's Done action, or an Enter key press, from the account edit field to the
 * owning fragment's validate-and-submit step.
 */
package com.drasato.cjpc.other.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
		// Enter counts only on ACTION_DOWN, so one press submits once and not again on key up; the
		// event is null for plain IME actions, hence the null check.
		if ((actionId == EditorInfo.IME_ACTION_DONE)
				|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN))) {
			fragment.validateAndSubmit();
			// Returning true consumes the action, so the keyboard skips its default handling.
			return true;
		}

		return false;
	}
}
