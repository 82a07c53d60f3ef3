package com.drasato.cjpc.common.view.widget.listview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CollapseAnimation extends Animation {
    final ParallaxScollListView listView;
    View target;
    int initialHeight;
    int heightDelta;
    int startHeight;

    /**
     * startHeight holds the end height. heightDelta is negative when the view shrinks.
     */
    protected CollapseAnimation(ParallaxScollListView listView, View view, int targetHeight) {
        this.listView = listView;
        target = view;
        startHeight = targetHeight;
        initialHeight = view.getHeight();
        heightDelta = startHeight - initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Gives initialHeight at time 0 and startHeight at time 1. For example, 500 to 300 gives
        // 400 at time 0.5.
        int newHeight = (int) (startHeight - heightDelta * (1 - interpolatedTime));
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }
}
