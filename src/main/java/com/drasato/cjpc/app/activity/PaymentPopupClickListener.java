/*
 * Handles the payment-method popup. The tapped row sets payType and starts the WeChat or Alipay
 * payment, or calls payOnline directly when the rounded amount is zero; the popup is then
 * dismissed.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;

class PaymentPopupClickListener implements View.OnClickListener {

    /**
     * 选择支付方式后对应事件
     */


    final PaymentActivity activity;

    PaymentPopupClickListener(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        // The amount is rounded to whole cents: 19.99 becomes 1999, and anything under half a cent
        // becomes 0.
        int price = Math.round(activity.getPayableAmount() * 100);

        int id = v.getId();

        if (id == R.id.item_popupwindows_camera) {

            activity.payType = "微信支付";

            // A zero amount skips the third-party payment entirely.
            if (0 == price) {
                activity.payOnline();
            } else {
                activity.payWithWeChat();
            }

        } else if (id == R.id.item_popupwindows_Photo) {

            activity.payType = "支付宝支付";

            if (0 == price) {
                activity.payOnline();
            } else {
                activity.payWithAlipay();
            }

        }

        // The popup is dismissed for any clicked id, including ids that match neither branch.
        activity.payTypeSelector.dismiss();

    }
}
