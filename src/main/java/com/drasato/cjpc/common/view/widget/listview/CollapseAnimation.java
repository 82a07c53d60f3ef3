package com.drasato.cjpc.common.view.widget.listview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {
    final ParallaxScollListView listView;
    View target;
    int initialHeight;
    int heightDelta;
    int targetHeight;

    /**
     * heightDelta is negative when the view shrinks.
     */
    protected CollapseAnimation(ParallaxScollListView listView, View view, int targetHeight) {
        this.listView = listView;
        target = view;
        this.targetHeight = targetHeight;
        initialHeight = view.getHeight();
        heightDelta = targetHeight - initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Gives initialHeight at time 0 and targetHeight at time 1. For example, 500 to 300 gives
        // 400 at time 0.5.
        int newHeight = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }
}
