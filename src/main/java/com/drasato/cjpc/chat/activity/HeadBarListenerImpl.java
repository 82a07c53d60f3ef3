/*
 * Head bar callback for GroupListActivity; any head bar button other than the left one is ignored.
 */
package com.drasato.cjpc.chat.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar;

/**
 * The group list's head bar: the left button closes the list.
 */
class HeadBarListenerImpl implements HeadBar.onBtnClickListener {

    final GroupListActivity activity;

    HeadBarListenerImpl(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            activity.finish();
        }
    }
}
