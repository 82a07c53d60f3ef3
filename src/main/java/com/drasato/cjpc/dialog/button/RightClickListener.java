/*
 * Click handler for the right button of OkCancelDialogView, reporting position 1 to its item
 * listener when one is set.
 */
package com.drasato.cjpc.dialog.button;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    final OkCancelDialogView dialog;

    RightClickListener(OkCancelDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelect(1);
        }
    }
}
