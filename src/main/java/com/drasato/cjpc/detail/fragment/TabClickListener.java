/*
 * Moves the parent's pager to a fixed tab index and recolours the tabs. The parent creates one
 * instance per tab, with index 0 or 1.
 */
package com.drasato.cjpc.detail.fragment;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    final SchoolDetailFragment fragment;
    private int tabIndex = 0;
    public TabClickListener(SchoolDetailFragment schoolDetailFragment, int index) {
        fragment = schoolDetailFragment;
        tabIndex = index;
    }

    @Override
    public void onClick(View view) {
        fragment.viewPager.setCurrentItem(tabIndex);
        fragment.selectTab(tabIndex);
    }
}
