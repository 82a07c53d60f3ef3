/*
 * Dismisses the owning PaymentPopup when the backdrop around its panel is tapped.
 */
package com.drasato.cjpc.dialog;

import android.view.View;

class PaymentOutsideListener implements View.OnClickListener {
    final PaymentPopup owner;

    PaymentOutsideListener(PaymentPopup owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
