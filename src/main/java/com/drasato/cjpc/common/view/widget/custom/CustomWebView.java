/*
 * WebView that, on each touch-down, asks its parent not to intercept the gesture while the page
 * can still scroll.
 */
package com.drasato.cjpc.common.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 可放在滚动容器里的 WebView：网页本身还能滚动时，拖动交给网页而不是外层容器
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Example: a long page sitting at its top can scroll down, so the parent is blocked. A
            // page that fits the view gets false, and the container may scroll.
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
        }
        return super.onTouchEvent(event);
    }
}
