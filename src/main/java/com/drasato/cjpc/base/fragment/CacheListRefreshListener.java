/*
 * Forwards the list's pull-to-refresh to BaseCacheListFragment.onRefreshData, which resets paging
 * to page 1; a subclass override of that method receives the call through normal dispatch.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.view.widget.OnRefreshListener;

class CacheListRefreshListener implements OnRefreshListener {
    final BaseCacheListFragment fragment;

    CacheListRefreshListener(BaseCacheListFragment cacheListFragment) {
        this.fragment = cacheListFragment;
    }

    @Override
    public void onRefresh(CustomListView customListView) {
        fragment.onRefreshData();
    }
}
