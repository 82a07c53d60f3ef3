/*
 * Keeps AlbumItemAty's counter text and currentIndex in step with the selected ViewPager page and
 * ignores scroll events.
 */
package com.drasato.cjpc.detail.activity;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlbumItemAty activity ;
    AlbumPageChangeListener(AlbumItemAty activity ){
        this.activity = activity ;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no adapter the counter reads "0/0" and currentIndex keeps its old value.
        if (activity.photoPager.getAdapter() != null) {
            // position is zero-based: the third page of 7 shows "3/7".
            String currentCut = (position + 1) + "/" + activity.photoPager.getAdapter().getCount();
            activity.countText.setText(currentCut);
            // AlbumItemAty.onClick reads this index when it saves the current photo.
            activity.currentIndex = position;
        } else {
            activity.countText.setText(0 + "/" + 0);
        }
    }
}
