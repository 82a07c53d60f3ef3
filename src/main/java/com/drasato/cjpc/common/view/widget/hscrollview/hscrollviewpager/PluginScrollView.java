/*
 * Horizontally scrolling row of text tabs, one per category, tied to a ViewPager. A tab click sets
 * the pager's page and calls selectTab, which recolors every tab and scrolls the row so the chosen
 * tab is centered. setCategories rebuilds all tabs from scratch, and setViewPager syncs the
 * highlight to the pager's current page. The two can be called in either order, since each ends by
 * selecting the pager's current item when a pager is known.
 */
package com.drasato.cjpc.common.view.widget.hscrollview.hscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.discover.model.SpecialEventCatetoryItem;

import java.util.List;

/**
 * 分类标签条：每个分类一个标签，点击切换 ViewPager 的页；selectTab 高亮并滚到该标签
 */
public class PluginScrollView extends HorizontalScrollView {

    /**
     * Sole child of this HorizontalScrollView; a tab's index in it equals the page index it
     * selects.
     */
    private final LinearLayout tabsLayout;
    private ViewPager viewPager;

    public PluginScrollView(Context context) {
        this(context, null);
    }

    public PluginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCategories(List<SpecialEventCatetoryItem> categories) {
        tabsLayout.removeAllViews();
        if (categories == null) {
            return;
        }
        // A horizontal padding of 14 dp converted to pixels, e.g. 28 px at density 2.0.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < categories.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(categories.get(i).channelName);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                    selectTab(position);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlight the pager's current page, or the first tab if no pager is attached yet.
        selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selectTab(viewPager.getCurrentItem());
    }

    public void selectTab(int position) {
        int selected = getResources().getColor(R.color.common_icon_active);
        int normal = getResources().getColor(R.color.common_text_primary);
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabsLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selected : normal);
        }
        // getChildAt returns null for an out-of-range position, so an invalid index only clears
        // every highlight and does not scroll.
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // The target centers the tab: its left edge minus half the spare width, clamped at 0.
            // For example, a row 400 wide and a tab at left 500, width 100, gives 500 - 150 = 350.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }
}
