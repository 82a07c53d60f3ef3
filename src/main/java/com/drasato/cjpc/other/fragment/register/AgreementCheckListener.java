/*
 * Keeps RegisterPhoneFragment's next button enabled only while the agreement box is checked and
 * the trimmed phone text is non-empty. It reads the box itself and does not use the isChecked
 * argument.
 */
package com.drasato.cjpc.other.fragment.register;

import android.text.TextUtils;
import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterPhoneFragment fragment;

	AgreementCheckListener(RegisterPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (fragment.agreeCheckBox.isChecked()) {
			if (!TextUtils.isEmpty(fragment.phoneInput.getText().toString().trim())) {
				fragment.nextButton.setEnabled(true);

			} else {
				fragment.nextButton.setEnabled(false);
			}

		} else {
			fragment.nextButton.setEnabled(false);
		}
	}
}
