/*
 * Tab strip for a ViewPager: equal-width tabs in a LinearLayout, with an underline under the
 * current tab that slides as the pager moves. setViewPager installs a page-change listener that
 * records position and offset, scrolls the strip, redraws and updates the selected state. Every
 * pager event is then forwarded to an optional delegate. Tabs are added one at a time through
 * addTabView, and a tab's index is the page it selects, so tabs must be added in page order.
 */
package com.drasato.cjpc.common.view.widget.pagertab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drasato.cjpc.R;

/**
 * ViewPager 的标签条：横向排列标签视图，点击切换页，当前页标签下有一条随滑动移动的指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsLayout;
    private ViewPager pager;
    /**
     * Gets every pager event after the strip has handled it. It is set through
     * setOnPageChangeListener because the strip registers its own listener on the pager.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    private OnClickTabListener onClickTabListener;

    /**
     * The left page index and the fraction (0 up to below 1) toward the next page, as last
     * reported by onPageScrolled; onDraw reads them to place the underline.
     */
    private int currentPosition;
    private float currentOffset;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab layout to the strip's full width, so the weighted tabs
        // share all of it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs, since the underline is painted there.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.common_icon_active));
        // Underline thickness: 3 dp in pixels.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Scrolling tracks the drag continuously, not only when a page settles.
                scrollToTab(position, positionOffset);
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selected state changes only when a page is selected, not during the drag.
                updateSelection(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The underline starts at the pager's current page; currentOffset stays at its last value
        // (0 at first) until the pager reports a scroll.
        currentPosition = pager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        this.onClickTabListener = listener;
    }

    public ViewGroup getTabsLayout() {
        return tabsLayout;
    }

    /**
     * 添加一个标签视图，位置即它在标签条中的序号
     */
    public void addTabView(View tab) {
        // The index is captured as the child count at add time, so the first tab added selects
        // page 0, the second page 1, and so on.
        final int position = tabsLayout.getChildCount();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked out before setCurrentItem, so the listener learns whether the tapped
                // tab's page was already showing.
                boolean isCurrent = pager != null && pager.getCurrentItem() == position;
                if (onClickTabListener != null) {
                    onClickTabListener.onTabClick(v, position, isCurrent);
                }
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        // A width of 0 with weight 1 splits the layout's width equally among all tabs.
        tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Re-run after every add, so the new tab gets the right selected state.
        updateSelection(pager != null ? pager.getCurrentItem() : 0);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Centers the point that lies offset of the way along the tab. For example, strip 400,
            // tab left 300 and width 100, offset 0.5: 300 + 50 - 150 = 200. HorizontalScrollView
            // clamps the target to its scroll range, and Math.max handles negative targets.
            int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at currentPosition, for example before any tab is added, getChildAt returns
        // null and no underline is drawn.
        View tab = tabsLayout.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            // Both edges move linearly toward the next tab. With tabs at 0–100 and 100–250 and
            // offset 0.25, left becomes 25 and right 137.5.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // Tab coordinates are in the layout's content space, which matches the scrolled canvas
        // because the layout sits at x 0.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
