/*
 * Forwards the list's load-more gesture to a BaseCacheListFragment. It asks for the next page only
 * when the fragment has a footer, more data remains and no request is running.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.view.widget.OnLoadMoreListener;

class CacheListLoadMoreListener implements OnLoadMoreListener {
    final BaseCacheListFragment fragment;

    CacheListLoadMoreListener(BaseCacheListFragment cacheListFragment) {
        this.fragment = cacheListFragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.isHasFooter()) {
            if (!fragment.isDataHasMore()) {
                if (fragment.isLoadMoreEnable()) {
                    // 设置滑到底部无数据显示
                    fragment.listView.setHas(0);
                }
            } else if (!fragment.isLoading()) {
                fragment.listView.setHas(1);
                // If a request is already running the gesture is ignored, so pageNo is not
                // advanced twice for one page.
                fragment.onLoadMoreData();
            }
        }
    }
}
