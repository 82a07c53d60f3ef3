/*
 * Ends the guide when the user flings left on the last page (index 2). The horizontal distance
 * must exceed the vertical one and must reach the activity's swipe threshold. It returns true only
 * when it finishes the guide, which makes dispatchTouchEvent cancel the event.
 */
package com.drasato.cjpc.appstart;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideSwipeListener extends GestureDetector.SimpleOnGestureListener {
    final GuideActivity activity;

    GuideSwipeListener(GuideActivity activity) {
        this.activity = activity;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // The combined checks accept only a leftward drag of at least the threshold. With a
        // threshold of 216, going from x 800 to 500 gives 300 and finishes the guide, while going
        // from 500 to 800 gives -300 and passes the first test but fails the second.
        if (activity.currentPage == 2)// 只需要对最后一个页面监听是否是往左滑动,如果是，就结束引导
            if (Math.abs((e1.getX() - e2.getX())) >
                    Math.abs((e1.getY() - e2.getY())))// 左右滑动的距离必须大于上下滑动的距离
                if ((e1.getX() - e2.getX() <= -activity.swipeThreshold || e1.getX()
                        - e2.getX() >= activity.swipeThreshold)// 滑动距离必须达到阈值
                        && e1.getX() - e2.getX() >= activity.swipeThreshold) {
                    activity.finishGuide();
                    return true;
                }
        return false;
    }
}
