/*
 * Starts a login on tap, but only while the fragment's login button is enabled, which the two text
 * watchers control.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.phoneLoginButton.isEnabled()) {
            fragment.login();
        }
    }
}
