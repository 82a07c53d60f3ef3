/*
 * A ViewPager whose touch handling swallows IllegalArgumentException from the base class. It
 * reports the event as not intercepted or not handled, so the gesture goes on instead of ending
 * the app.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片翻页：多指缩放时 ViewPager 可能因触点索引失效抛 IllegalArgumentException，此时忽略该事件
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event stream with the child view, such as a zoomed
            // image.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
