/*
 * Dismisses the owning PaymentPopup when its cancel button is tapped, without telling the caller.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class PaymentCancelListener implements View.OnClickListener {
    final PaymentPopup owner;

    PaymentCancelListener(PaymentPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
