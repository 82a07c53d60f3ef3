/*
 * Closes the payment-rule screen when the header's left button is tapped; other header buttons are
 * ignored.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar;

class PaymentRuleHeadBarListener implements HeadBar.onBtnClickListener {

    /**
     * 支付规则
     */

    final PaymentRuleActivity activity;

    PaymentRuleHeadBarListener(PaymentRuleActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onBarBtnClick(View view) {

        if (view.getId() == R.id.headbar_left_btn) {
            activity.finish();
        }

    }
}
