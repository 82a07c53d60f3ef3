/*
 * Moves a TouchImageView along a fling: each frame advances the view's flinger by the animation
 * progress, shifts the matrix to the flinger's position and requests a redraw.
 */
package com.drasato.cjpc.common.byakugallery;

import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 使用 {@link TouchImageView} 的 flinger 自动滚动以模拟翻滚效果的 {@link Animation}.
 */
class FlingAnimation extends Animation {

    final TouchImageView view;

    FlingAnimation(final TouchImageView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(final float progress, final Transformation transformation) {
        view.flinger.update(progress);
        view.fitMatrix();

        // The matrix moves by the gap between the flinger position and the current translation,
        // not by the position itself.
        float dx = view.flinger.getCurrX() - view.translateX;
        float dy = view.flinger.getCurrY() - view.translateY;
        view.matrix.postTranslate(dx, dy);
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
