/*
 * Passes taps to onSendCodeClick only while the fragment's sendEnabled flag is true, so taps
 * during a pending request are ignored.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final ForgetPasswordFragment fragment;

    SendCodeClickListener(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sendEnabled) {
            fragment.onSendCodeClick(v);
        }
    }
}
