/*
 * Click handler for the cancel text of a CopyCancelView, reporting position 1 to the view's item
 * listener if one is set.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CopyCancelView owner;

    CancelClickListener(CopyCancelView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemSelect(1);
        }
    }
}
