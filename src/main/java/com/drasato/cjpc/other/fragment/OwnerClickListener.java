/*
 * Forwards every click to RegisterUserFragment.onSubmitClick with the clicked view.
 */
package com.drasato.cjpc.other.fragment;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final RegisterUserFragment owner;

    OwnerClickListener(RegisterUserFragment registerUserFragment) {
        owner = registerUserFragment;
    }

    public void onClick(View view) {
        owner.onSubmitClick(view);
    }
}
