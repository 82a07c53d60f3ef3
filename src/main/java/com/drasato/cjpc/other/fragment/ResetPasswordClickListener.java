/*
 * Runs ForgetPasswordFragment's submit only while registerButton is enabled, which
 * ResetPasswordTextWatcher allows once all four fields hold text.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {
    final ForgetPasswordFragment fragment;

    ResetPasswordClickListener(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.registerButton.isEnabled()) {
            fragment.onSubmitClick(v);
        }
    }
}
