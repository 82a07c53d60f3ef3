/*
 * ListView subclass with no behavior of its own; its three constructors only pass through, so it
 * acts as a plain ListView.
 */
package com.drasato.cjpc.common.view.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可侧滑出菜单的列表；当前页面不设置菜单，行为同普通列表（长按/点击由页面处理）
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
