/*
 * Handles the address-edit header: the right button submits the address update and the left button
 * closes the screen, with each id checked separately.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar;

class UpdateAddressHeadBarListener implements HeadBar.onBtnClickListener {

    /**
     * 保存地址
     */

    final UpdateAddressActivity activity;

    UpdateAddressHeadBarListener(UpdateAddressActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onBarBtnClick(View view) {
        if (view.getId() == R.id.headbar_right_btn) {

            activity.submitAddressUpdate();

        }
        if (view.getId() == R.id.headbar_left_btn) {
            activity.finish();
        }

    }
}
