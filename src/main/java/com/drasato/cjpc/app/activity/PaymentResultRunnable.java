/*
 * Runs on the UI thread to act on a payment SDK result. The returned status string decides whether
 * to complete the order through payOnline or to toast a cancel, failure or unknown-state message.
 * For plugin errors it also asks the activity's handler to prompt for installation. Any value
 * outside the four known strings shows a generic toast.
 */
package com.drasato.cjpc.app.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class PaymentResultRunnable implements Runnable {

    final PaymentPayCallback mCallback;
    final cn.beecloud.b.b_2 mHesponse;

    PaymentResultRunnable(PaymentPayCallback callback, cn.beecloud.b.b_2 response) {

        mCallback = callback;
        mHesponse = response;

    }

    @Override
    public void run() {

        String result = mHesponse.a();

        // equals is called on the returned string, so that string must not be null.
        if (result.equals("SUCCESS")) {

            mCallback.activity.payOnline();

        } else if (result.equals("CANCEL")) {

            Toast.makeText(mCallback.activity, "用户取消支付", Toast.LENGTH_LONG).show();

        } else if (result.equals("FAIL")) {

            String errorInfo = "支付失败, 原因: " + mHesponse.b() + " # " + mHesponse.c() + " # " + mHesponse.d();

            // One error code, when paired with a message that has this prefix, gets a fixed
            // explanatory message instead of the raw fields.
            if (mHesponse.c().equals("PAY_FACTOR_NOT_SET")
                    && mHesponse.d().startsWith("支付宝参数")) {

                errorInfo = "支付失败：由于支付宝政策原因，" + "故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";

            }

            Toast.makeText(mCallback.activity, errorInfo, Toast.LENGTH_LONG).show();
            Log.e(PaymentActivity.TAG, errorInfo);


            // Code 1 is the message code that PaymentPluginHandler answers with the install
            // prompt.
            if (mHesponse.c().equals("FAIL_PLUGIN_NOT_INSTALLED")
                    || mHesponse.c().equals("FAIL_PLUGIN_NEED_UPGRADE")) {

                Message msg = mCallback.activity.handler.obtainMessage();
                msg.what = 1;
                mCallback.activity.handler.sendMessage(msg);

            }

        } else if (result.equals("UNKNOWN")) {

            Toast.makeText(mCallback.activity, "订单状态未知", Toast.LENGTH_LONG).show();

        } else {

            Toast.makeText(mCallback.activity, "invalid return", Toast.LENGTH_LONG).show();

        }


        // This logging runs after every branch, whatever the outcome, whenever the value is
        // present.
        if (mHesponse.e() != null) {

            Log.w(PaymentActivity.TAG, "bill id retrieved : " + mHesponse.e());

        }

    }
}
