/*
 * Handles the payment screen's header buttons: the right button places a call to a fixed number
 * through CallUtils, and the left button closes the screen.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.CallUtils;

class PaymentHeadBarListener implements HeadBar.onBtnClickListener {

    /**
     * HeadBar 事件
     */

    final PaymentActivity activity;

    PaymentHeadBarListener(PaymentActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onBarBtnClick(View view) {

        // The two ids are checked independently, and a view matching neither does nothing.
        if (view.getId() == R.id.headbar_right_btn) {
            CallUtils.getInstance().call(activity.getApplication(), "0000-00000000");
        }
        if (view.getId() == R.id.headbar_left_btn) {
            activity.finish();
        }

    }
}
