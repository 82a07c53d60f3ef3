/*
 * Dismisses the owning DeleteReplyPopup when the full-screen root behind its panel is tapped.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class DeleteReplyOutsideListener implements View.OnClickListener {
    final DeleteReplyPopup owner;

    DeleteReplyOutsideListener(DeleteReplyPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
