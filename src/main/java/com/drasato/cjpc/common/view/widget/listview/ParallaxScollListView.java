/*
 * ListView whose header image can be stretched by over-scrolling. Over-scroll deltas go to an
 * OverScrollHandler and every touch event goes to a TouchUpHandler, both built with this list. The
 * handlers can reach headerView, defaultHeaderHeight and maxHeaderHeight because those fields are
 * package-private. Both hooks stay inert until setParallaxImageView and then setViewsBounds have
 * run, since each hook checks for a header and a positive default height.
 */
package com.drasato.cjpc.common.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 头部图片可下拉放大的列表：在顶部继续下拉时图片变高（不超过 maxHeaderHeight），松手后回弹到原高度
 */
public class ParallaxScollListView extends ListView {

    /** 被拉伸的头部图片 */
    View headerView;
    /**
     * Zero means the bounds are not set yet; maxHeaderHeight is only meaningful once this is
     * positive.
     */
    int defaultHeaderHeight;
    int maxHeaderHeight;

    /**
     * Both handlers are built with a reference to this list.
     */
    private final OverScrollListener overScrollListener = new OverScrollHandler(this);
    private final TouchUpListener touchUpListener = new TouchUpHandler(this);

    public ParallaxScollListView(Context context) {
        super(context);
        init();
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Turns over-scroll on for any content size, including lists too short to scroll.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setParallaxImageView(ImageView imageView) {
        this.headerView = imageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 以头部图片当前高度为原高度，zoomRatio 倍为拉伸上限；在布局完成后调用
     */
    public void setViewsBounds(double zoomRatio) {
        // Runs at most once: a positive defaultHeaderHeight turns later calls into no-ops, so a
        // different zoomRatio passed later is ignored.
        if (headerView == null || defaultHeaderHeight > 0) {
            return;
        }
        defaultHeaderHeight = headerView.getHeight();
        if (defaultHeaderHeight <= 0) {
            // If the header has not been laid out yet, 160 dp is used instead, e.g. 480 px at
            // density 3.0.
            defaultHeaderHeight = (int) (160 * getResources().getDisplayMetrics().density);
        }
        // Ratios below 1 are raised to 1, so the cap is never under the default height; e.g. 300
        // px with ratio 1.5 gives 450.
        maxHeaderHeight = (int) (defaultHeaderHeight * Math.max(1.0, zoomRatio));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // When the handler returns true, the list's own over-scroll is skipped; otherwise the
        // normal ListView behavior runs.
        boolean handled = headerView != null && defaultHeaderHeight > 0
                && overScrollListener.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
        return handled || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView != null && defaultHeaderHeight > 0) {
            // The handler's result is ignored: super.onTouchEvent still receives every event, and
            // its result is what gets returned.
            touchUpListener.onTouchUp(ev);
        }
        return super.onTouchEvent(ev);
    }
}
