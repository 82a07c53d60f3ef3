/*
 * Recomputes the points discount each time the points field changes. An empty field gives 0;
 * otherwise the input is used, clamped at 0. The points label and the payable total are then
 * refreshed, and the before and during callbacks are left empty.
 */
package com.drasato.cjpc.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PaymentPointsTextWatcher implements TextWatcher {

    final PaymentActivity activity;

    PaymentPointsTextWatcher(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        float pointsInput;

        // The emptiness check reads the raw field, so a field holding only spaces still goes
        // through getIntegrationInput.
        if (!TextUtils.isEmpty(activity.integrationEdit.getText().toString())) {

            pointsInput = activity.getIntegrationInput();

            // Zero or negative input takes no discount.
            if (pointsInput <= 0) {
                pointsInput = 0;
            }

            activity.integrationDiscount = pointsInput;

        } else {
            activity.integrationDiscount = 0.0f;
        }

        // Both refreshes read the value just stored; for example, typing -5 shows a discount of 0.
        activity.updateIntegrationText(activity.integrationDiscount);
        activity.totalText.setText(activity.getPriceFormat().format(activity.getPayableAmount()) + " 元");
    }
}
