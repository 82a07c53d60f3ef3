package com.drasato.cjpc.appstart;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages are prebuilt views kept in a list. Each view is its own key object, and the same instances
 * are added and removed again.
 */
class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;
    final ArrayList views;
    final ArrayList titles;

    GuidePagerAdapter(GuideActivity guideactivity, ArrayList arraylist, ArrayList arraylist1) {
        activity = guideactivity;
        views = arraylist;
        titles = arraylist1;
    }

    /**
     * Removes the stored view for this position, so instantiateItem can add it again later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity check, because instantiateItem returns the page view itself.
        return arg0 == arg1;
    }
}
