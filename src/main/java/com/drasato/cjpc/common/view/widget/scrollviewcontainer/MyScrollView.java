/*
 * ScrollView that reports every scroll change to its ScrollViewContainer, so the container can
 * recompute whether the back-to-top icon shows.
 */
package com.drasato.cjpc.common.view.widget.scrollviewcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollViewContainer 的上下两页，滚动时报告给所在的容器
 */
public class MyScrollView extends ScrollView {

    /**
     * Set by setTopViewListener or setBottomViewListener; until then it is null and scrolls are
     * not reported.
     */
    ScrollViewContainer container;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (container != null) {
            container.onPageScrolled();
        }
    }
}
