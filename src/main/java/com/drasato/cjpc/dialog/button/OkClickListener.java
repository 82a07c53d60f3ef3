/*
 * Click handler for the single button of OkDialogView that reports position 1 to its item listener
 * when one is set.
 */
package com.drasato.cjpc.dialog.button;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final OkDialogView dialog;

    OkClickListener(OkDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelect(1);
        }
    }
}
