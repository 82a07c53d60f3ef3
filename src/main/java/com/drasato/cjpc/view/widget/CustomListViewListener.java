/*
 * Receives the scroll callbacks that CustomListView forwards, since that list keeps its
 * OnScrollListener slot for itself.
 */
package com.drasato.cjpc.view.widget;

import android.widget.AbsListView;

/**
 * CustomListView 把滚动转发给它（列表自己占用了 OnScrollListener）
 */
public interface CustomListViewListener {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
