/*
 * Keeps the tab strip of ScrollViewMainActivity in step with its pager. On each page selection it
 * highlights tab pPosition in pluginScrollView and sets the same page on viewPager. The two scroll
 * callbacks only log. It reads the activity's package-private fields, so setupViewPager must
 * assign them before the listener is attached.
 */
package com.drasato.cjpc.discover.specialcolumn.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

class PageChangeListener implements OnPageChangeListener {
    final ScrollViewMainActivity mActivity;

    PageChangeListener(ScrollViewMainActivity pActivity) {
        mActivity = pActivity;

    }

    @Override
    public void onPageSelected(int pPosition) {
        Log.d("k", "onPageSelected - " + pPosition);
        mActivity.pluginScrollView.selectTab(pPosition);
        mActivity.viewPager.setCurrentItem(pPosition);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("k", "onPageScrolled - " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("k", "onPageScrollStateChanged - " + state);
    }
}
