/*
 * Handler callback for message code 1, which PaymentResultRunnable sends when the payment plugin
 * is missing or needs an upgrade. For that code it shows an alert asking whether to install the
 * plugin; its two buttons use PaymentInstallDialogListener and PaymentUpgradeDialogListener.
 */
package com.drasato.cjpc.app.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class PaymentPluginHandler implements Handler.Callback {

    final PaymentActivity activity;

    PaymentPluginHandler(PaymentActivity activity) {

        this.activity = activity;

    }


    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle("提示");
            builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");
            builder.setNegativeButton("确定",
                    new PaymentInstallDialogListener(this));
            builder.setPositiveButton("取消",
                    new PaymentUpgradeDialogListener(this));

            builder.create().show();
        }
        // Returning true marks every message as handled, including codes other than 1.
        return true;
    }
}
