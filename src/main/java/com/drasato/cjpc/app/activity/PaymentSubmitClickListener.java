/*
 * Runs the same point and discount checks as the cash-payment button. When both pass, it opens the
 * payment-method selector through initPayTypeSelector.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;
import android.widget.Toast;

class PaymentSubmitClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    PaymentSubmitClickListener(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        float orderPrice = activity.getOrderPrice();
        float pointsBalance = activity.getIntegrationRatio();
        float pointsInput = activity.getIntegrationInput();

        if (pointsInput > pointsBalance) {
            Toast.makeText(activity.getApplication(), "积分不足，请重新填写积分！", Toast.LENGTH_SHORT).show();
            return;
        }

        // A zero integrationDiscount skips this check, so a coupon alone is never rejected here.
        if (0.0f != activity.integrationDiscount && orderPrice < activity.couponDiscount + activity.integrationDiscount) {
            Toast.makeText(activity.getApplication(), "请重新填写使用积分，避免积分浪费！", Toast.LENGTH_SHORT).show();
            return;
        }

        activity.initPayTypeSelector();

    }
}
