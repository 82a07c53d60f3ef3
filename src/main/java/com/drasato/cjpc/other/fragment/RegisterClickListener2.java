package com.drasato.cjpc.other.fragment;

import android.view.View;

class RegisterClickListener2 implements View.OnClickListener {
    final ForgetPasswordFragment fragment;

    RegisterClickListener2(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.registerButton.isEnabled()) {
            fragment.onRegisterClick(v);
        }
    }
}
