/*
 * Click handler for the left button of OkCancelDialogView: it reports position 0 to the dialog's
 * item listener and does nothing when none is set.
 */
package com.drasato.cjpc.dialog.button;

import android.view.View;

class LeftClickListener implements View.OnClickListener {

    final OkCancelDialogView dialog;

    LeftClickListener(OkCancelDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelect(0);
        }
    }
}
