/*
 * Dismisses the owning DeleteReplyPopup when its cancel button is tapped, without notifying the
 * caller's listener.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class DeleteReplyCancelListener implements View.OnClickListener {
    final DeleteReplyPopup owner;

    DeleteReplyCancelListener(DeleteReplyPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
