/*
 * Interpolates a TouchImageView's matrix from the scale and translation held when the animation
 * was built to a target scale and translation. Each frame re-reads the current state through
 * fitMatrix and adjusts the matrix by relative steps; the last frame writes the targets outright.
 */
package com.drasato.cjpc.common.byakugallery;

import android.graphics.Matrix;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 应用在 {@link TouchImageView} 实例中的{@link Animation}，平滑地将视图缩放和平移到目标值。
 */
class ZoomAnimation extends Animation {

    final TouchImageView view;

    private float startScale;

    private float targetScale;

    private float startX;

    private float targetX;

    private float startY;

    private float targetY;

    ZoomAnimation(final TouchImageView view, final float targetZoom, final float targetX,
            final float targetY) {
        this.view = view;
        view.fitMatrix();
        startScale = view.currentScale;
        startX = view.translateX;
        startY = view.translateY;
        targetScale = targetZoom;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    protected void applyTransformation(final float progress, final Transformation transformation) {
        view.fitMatrix();
        if (progress >= 1f) {
            // Writing the targets straight into the values leaves none of the error that relative
            // steps can build up; the other matrix entries are kept from getValues.
            view.matrix.getValues(view.matrixValues);
            view.matrixValues[Matrix.MSCALE_X] = targetScale;
            view.matrixValues[Matrix.MSCALE_Y] = targetScale;
            view.matrixValues[Matrix.MTRANS_X] = targetX;
            view.matrixValues[Matrix.MTRANS_Y] = targetY;
            view.matrix.setValues(view.matrixValues);
        } else {
            float destScale = startScale + progress * (targetScale - startScale);
            // postScale multiplies, so the wanted scale is divided by the current one. Example:
            // start 1, target 2 and progress 0.5 want 1.5, which at a current scale of 1 is a
            // factor of 1.5.
            float scaleBy = destScale / view.currentScale;
            view.matrix.postScale(scaleBy, scaleBy);
            view.matrix.getValues(view.matrixValues);
            float currentX = view.matrixValues[Matrix.MTRANS_X];
            float currentY = view.matrixValues[Matrix.MTRANS_Y];
            // postScale without a pivot also scales the translation, so the offset to the
            // interpolated position is measured after it.
            float deltaX = startX + progress * (targetX - startX) - currentX;
            float deltaY = startY + progress * (targetY - startY) - currentY;
            view.matrix.postTranslate(deltaX, deltaY);
        }
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
