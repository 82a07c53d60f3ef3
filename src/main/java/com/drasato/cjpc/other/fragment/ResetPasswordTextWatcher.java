/*
 * Enables ForgetPasswordFragment's registerButton only while phone, code, password and
 * confirmation are all non-blank. It reads all four fields again after each edit, not only the one
 * that changed.
 */
package com.drasato.cjpc.other.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ResetPasswordTextWatcher implements TextWatcher {
    final ForgetPasswordFragment fragment;

    ResetPasswordTextWatcher(ForgetPasswordFragment fragment) {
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
        String phone = fragment.phoneInput.getText().toString().trim();
        String code = fragment.codeInput.getText().toString().trim();
        String password = fragment.passwordInput.getText().toString().trim();
        String confirmPassword = fragment.confirmPasswordInput.getText().toString().trim();
        // Each field is trimmed first, so a code of only spaces keeps the button disabled even
        // when the other three are filled.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
            fragment.registerButton.setEnabled(true);
        } else {
            fragment.registerButton.setEnabled(false);
        }
    }
}
