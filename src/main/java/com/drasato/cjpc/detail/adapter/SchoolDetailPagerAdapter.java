/*
 * Serves tab pages from a fixed list of fragments, position for position.
 */
package com.drasato.cjpc.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the school detail's tabs, in the order given.
 */
public class SchoolDetailPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public SchoolDetailPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // manager, and keeps that fragment afterwards.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
