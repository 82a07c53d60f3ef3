package com.drasato.cjpc.other.fragment;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final RegisterFragment2 owner;

    OwnerClickListener(RegisterFragment2 registerFragment2) {
        owner = registerFragment2;
    }

    public void onClick(View view) {
        owner.onSubmitClick(view);
    }
}
