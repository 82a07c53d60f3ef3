/*
 * Click handler that PaymentPluginHandler attaches to the prompt's 取消 button; a click only
 * dismisses the dialog.
 */
package com.drasato.cjpc.app.activity;

import android.content.DialogInterface;

class PaymentUpgradeDialogListener implements DialogInterface.OnClickListener {

    final PaymentPluginHandler handler;

    PaymentUpgradeDialogListener(PaymentPluginHandler handler) {

        this.handler = handler;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
