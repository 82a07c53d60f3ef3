/*
 * Handles the pre-order header: the right button opens PaymentRuleActivity, passing the end line's
 * remark as payrule when there is one, and the left button closes the screen.
 */
package com.drasato.cjpc.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar;

class PreOrderHeadBarListener implements HeadBar.onBtnClickListener {

    /**
     * HeadBar 事件响应
     */

    final PreOrderActivity activity;

    PreOrderHeadBarListener(PreOrderActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onBarBtnClick(View view) {

        if (view.getId() == R.id.headbar_right_btn) {
            Intent intent = new Intent(activity, PaymentRuleActivity.class);
            // Without an end line or a remark, the rule screen still opens, just without the
            // payrule extra.
            if (null != activity.endLine && !TextUtils.isEmpty(activity.endLine.getLine_remark())) {
                intent.putExtra("payrule", activity.endLine.getLine_remark());
            }

            activity.startActivity(intent);
        }

        if (view.getId() == R.id.headbar_left_btn) {
            activity.finish();
        }


    }
}
