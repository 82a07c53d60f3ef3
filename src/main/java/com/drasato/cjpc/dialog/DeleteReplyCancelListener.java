package com.drasato.cjpc.dialog;

import android.view.View;

/**
 * Dismisses the delete popup without notifying the caller.
 */
class DeleteReplyCancelListener implements View.OnClickListener {
    final DeleteReplyPopup owner;

    DeleteReplyCancelListener(DeleteReplyPopup this$0) {
        this.owner = this$0;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
