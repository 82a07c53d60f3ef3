package com.drasato.cjpc.dialog;

import android.view.View;

class CopyClickListener implements View.OnClickListener {
    final CopyCancelView owner;

    CopyClickListener(CopyCancelView this$0) {
        this.owner = this$0;
    }

    /**
     * Reports position 0 for the copy item; does nothing without a listener.
     */
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onItemSelect(0);
        }
    }
}
