/*
 * Reacts only to page selection: it recolours the tabs, stores the page in the parent's
 * currentPage and requests a layout of the pager. Scroll callbacks do nothing, and tab clicks
 * drive the pager the other way.
 */
package com.drasato.cjpc.detail.fragment;

import android.support.v4.view.ViewPager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SchoolDetailFragment fragment;
    public TabPageChangeListener(SchoolDetailFragment schoolDetailFragment) {
        fragment = schoolDetailFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
        fragment.currentPage = position;
        fragment.viewPager.requestLayout();
    }
}
