/*
 * Opens the forgotten-password screen from the login fragment's host activity whenever the bound
 * view is tapped.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

import com.drasato.cjpc.base.view.ActivityNavigator;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgetPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openForgetPassword(fragment.activity);
    }
}
