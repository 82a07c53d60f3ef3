/*
 * Guards the cash-payment button. It rejects a points input above the value from
 * getIntegrationRatio and rejects discounts larger than the order price; otherwise it opens a
 * two-button confirmation dialog, whose answer CashPayDialogListener handles.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;
import android.widget.Toast;

import com.drasato.cjpc.dialog.DialogHelper;

class CashPayClickListener implements View.OnClickListener {

    /**
     * 跳转到现金支付 事件
     */


    final PaymentActivity activity;

    CashPayClickListener(PaymentActivity activity) {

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

        // This check runs only while points are applied. For example, an order of 20 with a coupon
        // of 5 and points of 18 gives 23 > 20, so the user must lower the points.
        if (0.0f != activity.integrationDiscount && orderPrice < activity.couponDiscount + activity.integrationDiscount) {
            Toast.makeText(activity.getApplication(), "请重新填写使用积分，避免积分浪费！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is stored on the activity so that CashPayDialogListener can cancel it later.
        activity.cashPayDialog = DialogHelper.showTwoButtonDialog(activity, "", "确定要现金支付吗？", "确定", "取消", new CashPayDialogListener(this));

    }
}
