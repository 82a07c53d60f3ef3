/*
 * Forwards a click to the payment screen's openCouponList, so this button opens the coupon list.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

class PaymentConfirmClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    PaymentConfirmClickListener(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.openCouponList();

    }
}
