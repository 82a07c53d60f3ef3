/*
 * Fragment pager adapter that attaches itself to the given ViewPager and tab strip in its
 * constructor and builds each page from a list of TabInfo. addTab only records a tab. Calling
 * notifyDataSetChanged afterwards updates the pager and inflates one custom tab view per entry
 * into the strip. Pages are created on demand by instantiating the tab's fragment class by name
 * with its arguments.
 */
package com.drasato.cjpc.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.view.widget.pagertab.PagerSlidingTabStrip;
import com.drasato.cjpc.search.view.SlidingTabSearchItem;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    protected PagerSlidingTabStrip tabStrip;

    private final Context context;
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private final ViewPager viewPager;

    public TabPagerAdapter(FragmentManager manager, PagerSlidingTabStrip tabs, ViewPager pager) {
        super(manager);
        context = pager.getContext();
        this.tabStrip = tabs;
        this.viewPager = pager;
        // The adapter is set on the pager before the strip is bound to it, so the strip sees this
        // adapter from the start, while it still has no tabs.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
        this.tabStrip.setViewPager(this.viewPager);
    }

    public void addTab(final String title, final String tag, Class<?> clss, Bundle args) {
        TabInfo tab = new TabInfo(title, tag, clss, args);
        tabs.add(tab);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        final TabInfo tab = tabs.get(position);
        // position must be below getCount. The fragment is built from its class name and args, so
        // the class needs a public no-argument constructor.
        return Fragment.instantiate(context, tab.clazz.getName(), tab.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every call inflates and adds a new view for each tab, so with two tabs, calling it twice
        // adds four views to the strip. The layout's root must be a SlidingTabSearchItem for the
        // cast to succeed.
        for (TabInfo t : tabs) {
            SlidingTabSearchItem child = (SlidingTabSearchItem) View.inflate(context, R.layout.sliding_tab_item, null);
            child.bindTab(t, context);
            tabStrip.addTabView(child);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
