package com.drasato.cjpc.dialog;

import android.view.View;

class PhotoOutsideListener implements View.OnClickListener {
    final PhotoSelectPopup owner;

    PhotoOutsideListener(PhotoSelectPopup this$0) {
        this.owner = this$0;
    }

    public void onClick(View arg0) {
        this.owner.dismiss();
    }
}
