package com.drasato.cjpc.dialog;

import android.view.View;

/**
 * Taps on the full-screen root outside the panel close the popup.
 */
class PaymentOutsideListener implements View.OnClickListener {
    final PaymentPopup owner;

    PaymentOutsideListener(PaymentPopup this$0) {
        this.owner = this$0;
    }

    public void onClick(View arg0) {
        this.owner.dismiss();
    }
}
