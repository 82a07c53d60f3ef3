/*
 * Sends a code on click only while RegisterFragment.codeSendable is true, so repeats during a
 * request or a countdown are ignored.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class GetCodeClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    GetCodeClickListener(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public void onClick(View view) {
        if (fragment.codeSendable) {
            fragment.sendVerificationCode(view);
        }
    }
}
