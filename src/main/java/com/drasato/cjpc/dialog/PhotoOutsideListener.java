/*
 * Dismisses the owning PhotoSelectPopup when the full-screen root behind its panel is tapped.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class PhotoOutsideListener implements View.OnClickListener {
    final PhotoSelectPopup owner;

    PhotoOutsideListener(PhotoSelectPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
