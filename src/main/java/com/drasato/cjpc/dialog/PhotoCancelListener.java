package com.drasato.cjpc.dialog;

import android.view.View;

class PhotoCancelListener implements View.OnClickListener {
    final PhotoSelectPopup owner;

    PhotoCancelListener(PhotoSelectPopup this$0) {
        this.owner = this$0;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
