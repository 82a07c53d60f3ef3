/*
 * Forwards every click to RegisterFragment.submitRegister with the clicked view.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public void onClick(View view) {
        fragment.submitRegister(view);
    }
}
