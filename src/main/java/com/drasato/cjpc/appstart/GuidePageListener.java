/*
 * Keeps the three indicator dots in step with the pager: the selected page's dot gets the selected
 * drawable, and the other two get the normal one. Before overwriting activity.currentPage, it
 * compares the old value with the new position. When the move is to a neighbouring page, it builds
 * a TranslateAnimation from the old position to the new one and sets it to keep its end state for
 * 300 ms.
 */
package com.drasato.cjpc.appstart;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.drasato.cjpc.R;

public class GuidePageListener implements ViewPager.OnPageChangeListener {
    /**
     * Shared with the other guide listeners; this class writes currentPage and the dot images
     * through it.
     */
    final GuideActivity activity;

    public GuidePageListener(GuideActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * activity.currentPage still holds the previous page throughout the switch, which is what the
     * neighbour checks rely on.
     */
    public void onPageSelected(int position) {
        Animation animation = null;
        switch (position) {
            case 0:
                activity.dot0.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_selected));
                activity.dot1.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_normal));
                activity.dot2.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_normal));
                if (activity.currentPage == position + 1) {
                    // Page 0 can only be reached from page 1 by one step. The arguments are pixel
                    // deltas for from-x, to-x, from-y and to-y, so this moves x from 1 to 0.
                    animation = new TranslateAnimation(position + 1, position, 0.0f, 0.0f);
                }
                break;
            case 1:
                activity.dot1.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_selected));
                activity.dot0.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_normal));
                activity.dot2.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_normal));
                // Moving forward from page 0 gives (0, 1, 0, 0); coming back from page 2 gives (2,
                // 1, 0, 0).
                if (activity.currentPage == position - 1) {
                    animation = new TranslateAnimation(position - 1, position, 0.0f, 0.0f);

                } else if (activity.currentPage == position + 1) {
                    animation = new TranslateAnimation(position + 1, position, 0.0f, 0.0f);
                }
                break;
            case 2:
                activity.dot2.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_selected));
                activity.dot0.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_normal));
                activity.dot1.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_circle_normal));
                if (activity.currentPage == position - 1) {
                    animation = new TranslateAnimation(position - 1, position, 0.0f, 0.0f);
                } else if (activity.currentPage == position + 1) {
                    animation = new TranslateAnimation(position + 1, position, 0.0f, 0.0f);
                }
                break;
        }
        // Must stay after the switch, or the neighbour comparisons would see the new page.
        activity.currentPage = position;
        // Stays null when the jump skips a page, for example from 0 to 2, or when the position is
        // outside 0 to 2.
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(300L);
        }
    }
}
