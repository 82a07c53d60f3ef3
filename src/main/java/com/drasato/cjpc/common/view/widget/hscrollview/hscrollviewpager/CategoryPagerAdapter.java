/*
 * FragmentPagerAdapter over a caller-supplied list of fragments, one page per category, with
 * titles taken from a separately set category list.
 */
package com.drasato.cjpc.common.view.widget.hscrollview.hscrollviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drasato.cjpc.discover.model.SpecialEventCatetoryItem;

import java.util.List;

/**
 * 每个分类一页的 Fragment 适配器，页标题为分类名
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count comes from this list alone, so it must line up index for index with the
     * categories passed to setCategories.
     */
    private final List<Fragment> fragments;
    private List<SpecialEventCatetoryItem> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setCategories(List<SpecialEventCatetoryItem> categories) {
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: before setCategories, or for a page index past the end of the
        // category list, null is returned and the page has no title.
        if (categories != null && position < categories.size()) {
            return categories.get(position).channelName;
        }
        return null;
    }
}
