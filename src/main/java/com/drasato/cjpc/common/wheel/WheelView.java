/*
 * A vertical picker that shows five adapter rows centred on currentItem and steps through them by
 * dragging. setViewAdapter creates the five child views once. bindItems rebinds them whenever the
 * index or the drag offset changes. Touch handling turns the drag distance into single-step index
 * changes through setCurrentItem, which notifies the listeners. onDraw frames the middle row with
 * two lines.
 */
package com.drasato.cjpc.common.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项及上下各两项，上下拖动逐项滚动，松手停在最近的一项
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * Two rows on each side of the centre row.
     */
    private static final int HALF = VISIBLE_ITEMS / 2;

    private WheelTextAdapter adapter;
    /**
     * Starts at 0. setCurrentItem keeps it within 0 to count-1.
     */
    private int currentItem;
    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

    /**
     * Drag state: the last touch Y, and how far the rows are shifted. The shift stays within half
     * a row while dragging and is reset to 0 on release.
     */
    private float lastY;
    private float offset;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw unless this flag is cleared, and the centre lines would then
        // never appear.
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        // One density-independent pixel wide.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Rows cover currentItem-2 to currentItem+2, so with currentItem 0 the first two rows
            // are blank. Set the adapter before calling setCurrentItem, which does nothing without
            // one.
            View item = adapter.getItem(currentItem - HALF + i, null, this);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        bindItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项（越界时取最近的一项），变化时通知 WheelChangeListener
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps the index: with 31 items, 40 becomes 30 and -3 becomes 0.
        int newIndex = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // An unchanged index causes no rebind and no listener call.
        if (newIndex == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = newIndex;
        bindItems();
        // Iterates over a copy, so a listener may add listeners during the callback.
        for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changingListeners)) {
            listener.onChanged(this, old, newIndex);
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    private void bindItems() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = adapter.getItem(currentItem - HALF + i, getChildAt(i), this);
            // The centre row is fully opaque and the others are dimmed; every row shifts by the
            // drag offset.
            child.setAlpha(i == HALF ? 1f : 0.45f);
            child.setTranslationY(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the wheel sizes itself from the centre row. For example, a 24px
        // row at density 2 gets 16px of padding, giving (24+16)*5 = 200px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            View child = getChildAt(HALF);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            int height = (child.getMeasuredHeight() + padding) * VISIBLE_ITEMS;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int itemHeight() {
        // Never less than 1. With a step of 0, the drag loops below would leave offset unchanged
        // and run the index to one end in a single move.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes offset positive, which moves toward lower indices.
                offset += event.getY() - lastY;
                lastY = event.getY();
                int step = itemHeight();
                // With 80px rows, an offset of 45 passes 40, so it becomes -35 and the index drops
                // by one. A fast move can take several steps at once.
                while (offset > step / 2f && currentItem > 0) {
                    offset -= step;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -step / 2f && currentItem < adapter.getItemsCount() - 1) {
                    offset += step;
                    setCurrentItem(currentItem + 1);
                }
                // At either end the loops stop early, so this caps the pull at half a row.
                offset = Math.max(-step / 2f, Math.min(step / 2f, offset));
                bindItems();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back onto whatever row is now current; there is no fling.
                offset = 0;
                bindItems();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = itemHeight();
        // The lines sit at the top and bottom of the third row, framing the selection.
        canvas.drawLine(0, h * HALF, getWidth(), h * HALF, linePaint);
        canvas.drawLine(0, h * (HALF + 1), getWidth(), h * (HALF + 1), linePaint);
    }
}
