/*
 * Forwards the list's pull-to-refresh to BaseRefreshListFragment.onRefreshData, which resets
 * paging to page 1; a subclass override of that method receives the call through normal dispatch.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.view.widget.OnRefreshListener;

class RefreshListListener implements OnRefreshListener {
    final BaseRefreshListFragment fragment;

    RefreshListListener(BaseRefreshListFragment baseRefreshListFragment) {
        this.fragment = baseRefreshListFragment;
    }

    @Override
    public void onRefresh(CustomListView customListView) {
        fragment.onRefreshData();
    }
}
