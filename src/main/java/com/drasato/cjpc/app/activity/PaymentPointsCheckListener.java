/*
 * Reacts to the points checkbox: while it is checked, integrationDiscount takes the current points
 * input, otherwise 0, and then the payable total is redrawn.
 */
package com.drasato.cjpc.app.activity;

import android.widget.CompoundButton;

class PaymentPointsCheckListener implements CompoundButton.OnCheckedChangeListener {


    final PaymentActivity activity;

    PaymentPointsCheckListener(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        float price;

        // Without points data the box is forced off. That nested change re-enters this method,
        // hits the same check and returns, so integrationDiscount is left as it was.
        if (null == activity.integration) {
            activity.integrationCheck.setChecked(false);
            return;
        }

        if (isChecked) {
            price = activity.getIntegrationInput();
            activity.integrationDiscount = price;
        } else {
            activity.integrationDiscount = 0.0f;
        }

        activity.totalText.setText(activity.getPriceFormat().format(activity.getPayableAmount()) + " 元");
    }
}
