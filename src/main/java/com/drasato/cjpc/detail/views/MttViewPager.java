/*
 * A ViewPager that, when its parent leaves its height unbounded, takes the height of its tallest
 * page.
 */
package com.drasato.cjpc.detail.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager of the detail's two tabs. It sits in a scroll view, so it takes the height of its tallest
 * page instead of stretching to an unbounded one.
 */
public class MttViewPager extends ViewPager {

    public MttViewPager(Context context) {
        super(context);
    }

    public MttViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an unbounded height is replaced; exact and at-most heights pass through as given.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only pages currently attached as children count, and each is measured at the
                // pager's width with free height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Pages of 300px and 800px give 800. With no children, the pager falls back to its
            // minimum height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(height, getMinimumHeight()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
