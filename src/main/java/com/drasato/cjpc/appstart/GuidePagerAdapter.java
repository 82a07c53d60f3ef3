/*
 * Serves a fixed list of prebuilt page views to the guide's ViewPager. instantiateItem adds the
 * stored view to the pager and returns that view as the page key, and destroyItem removes it
 * again. Because the key is the view itself, isViewFromObject compares by identity. views and
 * titles are indexed by the same pager position, so they must be the same length.
 */
package com.drasato.cjpc.appstart;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;
    final ArrayList<View> views;
    final ArrayList<String> titles;

    GuidePagerAdapter(GuideActivity activity, ArrayList<View> views, ArrayList<String> titles) {
        this.activity = activity;
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returned the view itself as the key.
        return view == object;
    }
}
