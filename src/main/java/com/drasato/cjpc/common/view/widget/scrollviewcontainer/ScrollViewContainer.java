/*
 * Two-page vertical container that lays its children out stacked, each at full height, and moves
 * them together. dispatchTouchEvent watches every gesture. Once the shown page cannot scroll
 * further in the drag direction, it takes over the gesture, cancels it for the child and shifts
 * both pages by the drag distance through offset and requestLayout. On release it flips
 * showingBottom if the drag passed a quarter of the height, then snaps into place. MyScrollView
 * children report their scrolls through onPageScrolled, which recomputes whether the back-to-top
 * icon shows.
 */
package com.drasato.cjpc.common.view.widget.scrollviewcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下两页的容器（两个子视图，各占满容器）：上页滚到底后继续上拉超过 1/4 屏切到下页，
 * 下页在顶部继续下拉超过 1/4 屏回到上页。离开上页顶部或在下页时通知显示“回到顶部”。
 */
public class ScrollViewContainer extends ViewGroup {

    private MyScrollView topView;
    private MyScrollView bottomView;
    private ScrollListener scrollListener;

    /**
     * Picks which page is on screen; onLayout reads it together with offset.
     */
    private boolean showingBottom;
    /**
     * The live drag shift in pixels: 0 or less while pulling the top page up, 0 or more while
     * pulling the bottom page down, and 0 when not dragging.
     */
    private int offset;
    /**
     * Reset to the point where a drag takes over, so offset counts only from there.
     */
    private float downY;
    private boolean dragging;

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopViewListener(MyScrollView topView, ScrollListener listener) {
        this.topView = topView;
        this.scrollListener = listener;
        topView.container = this;
    }

    public void setBottomViewListener(MyScrollView bottomView) {
        this.bottomView = bottomView;
        bottomView.container = this;
    }

    /**
     * 回到上页顶部
     */
    public void scrollToTop() {
        showingBottom = false;
        offset = 0;
        if (topView != null) {
            topView.scrollTo(0, 0);
        }
        if (bottomView != null) {
            bottomView.scrollTo(0, 0);
        }
        // requestLayout moves the pages back to the top position; onPageScrolled then hides the
        // icon, since neither of its conditions still holds.
        requestLayout();
        onPageScrolled();
    }

    void onPageScrolled() {
        if (scrollListener != null) {
            // The icon shows when the bottom page is up, or when the top page is scrolled at all.
            boolean away = showingBottom || (topView != null && topView.getScrollY() > 0);
            scrollListener.setTopIconVisible(away);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured at exactly the container's own size, whatever its layout params
        // ask for.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // The first child's top is 0 or -height, plus the drag offset. For example, height 1000,
        // showing the bottom page with offset 300: the first child is at -700 and the second at
        // 300.
        int base = (showingBottom ? -height : 0) + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = base + i * height;
            child.layout(0, top, r - l, top + height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dy = (int) (ev.getY() - downY);
                if (!dragging) {
                    // Take over only when pulling up on a top page already at its bottom, or
                    // pulling down on a bottom page already at its top.
                    if (!showingBottom && dy < 0 && topView != null && !topView.canScrollVertically(1)) {
                        dragging = true;
                    } else if (showingBottom && dy > 0 && bottomView != null && !bottomView.canScrollVertically(-1)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // The drag is measured from here, so the pages do not jump by the distance
                        // already moved.
                        downY = ev.getY();
                        dy = 0;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Sending ACTION_CANCEL down the normal path lets the child end its own
                        // gesture; the copy is recycled because obtain allocated it.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    // Clamped so a pull only moves toward the other page; reversing past the start
                    // point stops at 0.
                    offset = showingBottom ? Math.max(0, dy) : Math.min(0, dy);
                    requestLayout();
                    // Move events are consumed while dragging, so children get none until the
                    // gesture ends.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The threshold is a quarter of the height with integer division: at 1000 px,
                    // a pull of 251 switches pages and 250 snaps back.
                    if (Math.abs(offset) > getHeight() / 4) {
                        showingBottom = !showingBottom;
                    }
                    // The offset returns to 0 either way; the new position takes effect at the
                    // next layout, with no animation.
                    offset = 0;
                    requestLayout();
                    onPageScrolled();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
