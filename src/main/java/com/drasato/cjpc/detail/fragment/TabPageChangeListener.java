package com.drasato.cjpc.detail.fragment;

import android.support.v4.view.ViewPager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SchoolDetailFragment fragment;
    public TabPageChangeListener(SchoolDetailFragment schoolDetailFragment) {
        fragment = schoolDetailFragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the tab colours and currentPage in step with swipes as well as tab clicks.
        // setupViews opens the pager on currentPage.
        fragment.selectTab(arg0);
        fragment.currentPage = arg0;
        fragment.viewPager.requestLayout();
    }
}
