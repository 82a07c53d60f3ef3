/*
 * Receives the payment SDK's result callback, hides the activity's progress indicator and posts
 * the result to PaymentResultRunnable on the UI thread, where the toasts and follow-up steps run.
 */
package com.drasato.cjpc.app.activity;

class PaymentPayCallback implements cn.beecloud.a.a_2 {

    /**
     * 支付结果回调
     */

    final PaymentActivity activity;

    PaymentPayCallback(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void a(cn.beecloud.a.c_2 baseResult) {

        // The cast throws ClassCastException if the callback delivers any other result type.
        cn.beecloud.b.b_2 result = (cn.beecloud.b.b_2) baseResult;
        activity.hideProgress();

        activity.runOnUiThread(new PaymentResultRunnable(this, result));

    }
}
