/*
 * Gates the list's load-more event. With no footer it does nothing, and when canLoadMore is false
 * it sets the list flag to 0. While a request is loading it waits; otherwise it sets the flag to 1
 * and calls loadNextPage.
 */
package com.drasato.cjpc.base.activity;

import com.drasato.cjpc.view.widget.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

    final RefreshListViewActivity activity;

    LoadMoreListener(RefreshListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.hasFooter()) {
            return;
        }
        if (!activity.canLoadMore()) {
            if (activity.hasLoadMore()) {
                activity.listView.setHas(0);
            }
            return;
        }
        if (activity.isLoading()) {
            return;
        }
        activity.listView.setHas(1);
        activity.loadNextPage();
    }
}
