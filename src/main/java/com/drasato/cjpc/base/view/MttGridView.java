/*
 * Lets a GridView sit inside a scrolling parent by swapping the height limit it is given for a
 * very large AT_MOST bound, so the grid measures every row and reports its whole content height
 * instead of scrolling itself.
 */
package com.drasato.cjpc.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the full height of its content, for use inside a scroll view.
 */
public class MttGridView extends GridView {
    public MttGridView(Context context) {
        super(context);
    }

    public MttGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MttGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All rows are measured and shown; the enclosing scroll view scrolls.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift by two keeps the size within the bits a MeasureSpec has for size, because its
        // top two bits hold the mode; AT_MOST with that bound lets the grid grow to its full
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
