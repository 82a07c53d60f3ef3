/*
 * Click handler for the copy text of a CopyCancelView; it reports position 0 to the view's item
 * listener and does nothing when none is set.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class CopyClickListener implements View.OnClickListener {
    final CopyCancelView owner;

    CopyClickListener(CopyCancelView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemSelect(0);
        }
    }
}
