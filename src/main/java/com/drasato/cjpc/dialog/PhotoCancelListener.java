/*
 * Dismisses the owning PhotoSelectPopup when its cancel button is tapped, without telling the
 * caller.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class PhotoCancelListener implements View.OnClickListener {
    final PhotoSelectPopup owner;

    PhotoCancelListener(PhotoSelectPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
