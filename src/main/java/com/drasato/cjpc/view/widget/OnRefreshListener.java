/*
 * Called once a pull is released past the threshold, with the list that is now refreshing.
 */
package com.drasato.cjpc.view.widget;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {

    void onRefresh(CustomListView listView);
}
