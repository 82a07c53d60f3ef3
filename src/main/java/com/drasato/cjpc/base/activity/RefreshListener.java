/*
 * Forwards the list's pull-to-refresh event to the activity's onRefreshData, whose base version
 * resets page to 1 and offset to 0.
 */
package com.drasato.cjpc.base.activity;

import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.view.widget.OnRefreshListener;

class RefreshListener implements OnRefreshListener {

    final RefreshListViewActivity activity;

    RefreshListener(RefreshListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(CustomListView listView) {
        activity.onRefreshData();
    }
}
