/*
 * Callback that PagerSlidingTabStrip fires on a tab click, before it switches the pager.
 */
package com.drasato.cjpc.common.view.widget.pagertab;

import android.view.View;

/**
 * 点击标签的回调。isInVisibleRect：被点的标签对应的页就是当前显示的页
 */
public interface OnClickTabListener {

    void onTabClick(View v, int position, boolean isInVisibleRect);
}
