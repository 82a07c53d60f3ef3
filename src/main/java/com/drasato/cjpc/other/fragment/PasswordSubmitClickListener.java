/*
 * Passes submit button clicks to the password fragment's onSubmitClick, which does all the
 * validation and posting.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class PasswordSubmitClickListener implements View.OnClickListener {
	final PasswordModifyFragment fragment;

	PasswordSubmitClickListener(PasswordModifyFragment modifyPasswordFragment) {
		this.fragment = modifyPasswordFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onSubmitClick(v);
	}
}
