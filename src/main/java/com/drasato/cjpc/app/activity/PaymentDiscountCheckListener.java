/*
 * Reacts to the coupon checkbox. It keeps couponDiscount equal to the coupon price only while the
 * coupon fits the order, then refreshes the payable total shown in totalText.
 */
package com.drasato.cjpc.app.activity;

import android.widget.CompoundButton;

class PaymentDiscountCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 所使用处优惠券事件
     */

    final PaymentActivity activity;

    PaymentDiscountCheckListener(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        float discount = 0.0f;

        // Without a coupon the box cannot stay checked.
        if (null == activity.coupon) {
            activity.couponCheck.setChecked(false);
            return;
        }

        if (isChecked) {
            float orderPrice = activity.getOrderPrice();
            float pointsInput = activity.getIntegrationInput();
            discount = activity.getCouponPrice();

            // Calling setChecked(false) here runs this listener again with isChecked false, which
            // resets couponDiscount to 0 and redraws the total.
            if (orderPrice < discount) {
                activity.couponCheck.setChecked(false);
                return;
            }

            // With points on, the coupon may not exceed the price left after points. For example,
            // an order of 30 with 10 points leaves 20, so a coupon of 25 is refused.
            if (activity.integrationCheck.isChecked() && discount > orderPrice - pointsInput) {
                activity.couponCheck.setChecked(false);
                return;
            }
        }

        activity.couponDiscount = discount;
        activity.totalText.setText(activity.getPriceFormat().format(activity.getPayableAmount()) + " 元");
    }
}
