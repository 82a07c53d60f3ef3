/*
 * Rechecks the login button each time the password text changes, enabling it only while both the
 * username and the password are non-empty after trimming. Both fields are read fresh from the
 * fragment, not from the edited text passed in.
 */
package com.drasato.cjpc.other.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {
    final LoginFragment fragment;

    LoginPasswordWatcher(LoginFragment fragment) {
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
        String phone = fragment.usernameInput.getText().toString().trim();
        // Trimmed, so a password of only spaces counts as empty and disables the button.
        String password = fragment.passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(phone)) {
            fragment.phoneLoginButton.setEnabled(true);
        } else {
            fragment.phoneLoginButton.setEnabled(false);
        }
    }
}
