/*
 * Enables the register password fragment's next button whenever its password field is non-empty,
 * checking again after every edit by reading the field through the fragment.
 */
package com.drasato.cjpc.other.fragment.register;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final RegisterPasswordFragment fragment;

    PasswordTextWatcher(RegisterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = fragment.passwordInput.getText().toString();
        // No trim here, so a password of only spaces still enables the button.
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(password));
    }
}
