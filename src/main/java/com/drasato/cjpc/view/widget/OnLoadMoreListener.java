/*
 * Called by CustomListView when scrolling stops with the footer in view and more data is
 * available.
 */
package com.drasato.cjpc.view.widget;

/**
 * 滑到底部加载更多的回调
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
