/*
 * Turns detected gestures into edits of a TouchImageView's matrix. Scroll and pinch change
 * view.matrix directly and request a redraw, while double tap, fling and the end of a pinch hand
 * the move to a ZoomAnimation or FlingAnimation. Handlers read scale and translation only after
 * view.fitMatrix(). State is shared through view fields: scaling spans a pinch and blocks long
 * press, lastFocusX/lastFocusY carry the pinch focus between onScale calls, and animating, set
 * when a pinch ends with a correction, makes onScroll and onFling ignore input.
 */
package com.drasato.cjpc.common.byakugallery;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

class ImageGestureListener extends BaseGestureListener {

    final TouchImageView view;

    ImageGestureListener(final TouchImageView view) {
        this.view = view;
    }

    /**
     * {@inheritDoc} <br>
     * 如果 drawable 存在, 执行缩放动画. 如果当前缩放值大于最小可缩放值,
     * 以当前触摸点为中心缩放到最小缩放值. 否则, 用动画调整放大级别到最大值,
     * 围绕点击的点并滚动, 以使图像的边缘符合视图。
     */
    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    public boolean onDoubleTap(final MotionEvent event) {
        if (view.drawable == null) {
            return false;
        }

        view.fitMatrix();
        float scale;
        float newX;
        float newY;
        // At the minimum scale or below, the tap zooms in to maxScale; any scale above the minimum
        // zooms back out.
        if (view.currentScale > view.getMinScale()) {
            scale = view.getMinScale();
        } else {
            scale = view.maxScale;
        }
        // The new translation keeps the point under the finger in place: its image offset (x -
        // translateX) is rescaled by scale / currentScale. Example: a tap at x 400, translateX
        // 100, scale going from 1 to 2 gives 400 - 300 * 2 = -200.
        newX = event.getX() - (event.getX() - view.translateX) * (scale / view.currentScale);
        newY = event.getY() - (event.getY() - view.translateY) * (scale / view.currentScale);
        float width = view.origWidth * scale;
        float height = view.origHeight * scale;
        // The result of getTranslationDelta for a zero move at the target size is added, so the
        // end position gets the same edge correction that onScaleEnd applies.
        newX = newX + TouchImageView.getTranslationDelta(view.getMeasuredWidth(), width, newX, 0);
        newY = newY + TouchImageView.getTranslationDelta(view.getMeasuredHeight(), height, newY, 0);

        view.clearAnimation();
        Animation anim = new ZoomAnimation(view, scale, newX, newY);
        anim.setDuration(300);
        view.startAnimation(anim);
        return true;
    }

    /**
     * {@inheritDoc} <br>
     * 松手后，执行翻滚动画
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        if (view.drawable == null) {
            return false;
        }
        // A fling that arrives while animating is set is dropped, so it cannot run against the
        // post-pinch ZoomAnimation.
        if (view.animating) {
            return false;
        }

        view.fitMatrix();

        // Both bounds start as the offset that centers the drawn image; when the image is smaller
        // than the view, the checks below keep that single value, so the flinger has no room on
        // that axis.
        float xMin = (view.getMeasuredWidth() - view.origWidth * view.currentScale) / 2;
        float xMax = (view.getMeasuredWidth() - view.origWidth * view.currentScale) / 2;
        float yMin = (view.getMeasuredHeight() - view.origHeight * view.currentScale) / 2;
        float yMax = (view.getMeasuredHeight() - view.origHeight * view.currentScale) / 2;

        // When the image is larger than the view, the range runs from view size minus drawn size
        // up to 0. Example: view 1000 and drawn 1500 give a centered offset of -250, so xMin is
        // -500 and xMax is 0.
        xMin = xMin > 0 ? xMin : view.getMeasuredWidth() - view.origWidth * view.currentScale;
        xMax = xMax > 0 ? xMax : 0;
        yMin = yMin > 0 ? yMin : view.getMeasuredHeight() - view.origHeight * view.currentScale;
        yMax = yMax > 0 ? yMax : 0;

        view.flinger.start(Math.round(view.translateX), Math.round(view.translateY),
                Math.round(velocityX), Math.round(velocityY),
                Math.round(xMin), Math.round(xMax), Math.round(yMin), Math.round(yMax));
        view.clearAnimation();
        Animation anim = new FlingAnimation(view);
        // The animation lasts as long as the flinger reports and is linear, so the progress passed
        // to flinger.update grows evenly with time.
        anim.setDuration(view.flinger.getDuration());
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);

        return true;
    }

    @Override
    public void onLongPress(final MotionEvent event) {
        // 缩放过程中不触发长按
        if (!view.scaling) {
            view.performLongClick();
        }
    }

    /**
     * {@inheritDoc} <br>
     * 根据缩放手势焦点的移动平移图片, 再以焦点为中心, 按限制在最小与最大缩放值之间的
     * {@link ScaleGestureDetector#getScaleFactor()} 缩放图片.
     */
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        if (view.drawable == null) {
            return false;
        }

        view.fitMatrix();
        float origDrawnWidth = view.origWidth * view.currentScale;
        float origDrawnHeight = view.origHeight * view.currentScale;
        float focusX = TouchImageView.getFocusTranslation(view.getMeasuredWidth(), origDrawnWidth, view.translateX, detector.getFocusX());
        float focusY = TouchImageView.getFocusTranslation(view.getMeasuredHeight(), origDrawnHeight, view.translateY, detector.getFocusY());

        // Both are null on the first onScale after onScaleBegin, so that event only scales; later
        // events also pan by the focus movement passed through getFocusDelta.
        if (view.lastFocusX != null && view.lastFocusY != null) {
            float tx = TouchImageView.getFocusDelta(view.getMeasuredWidth(), origDrawnWidth, view.translateX, focusX - view.lastFocusX);
            float ty = TouchImageView.getFocusDelta(view.getMeasuredHeight(), origDrawnHeight, view.translateY, focusY - view.lastFocusY);
            if (tx != 0 || ty != 0) {
                view.matrix.postTranslate(tx, ty);
            }
        }

        // postScale multiplies the existing scale, so the factor is clamped against currentScale
        // before it is applied around the focus point.
        float deltaScale = TouchImageView.clampScaleFactor(view.getMinScale(), view.maxScale, view.currentScale, detector.getScaleFactor());
        view.matrix.postScale(deltaScale, deltaScale, focusX, focusY);
        view.lastFocusX = focusX;
        view.lastFocusY = focusY;

        view.clearAnimation();
        ViewCompat.postInvalidateOnAnimation(view);

        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        view.scaling = true;
        view.lastFocusX = null;
        view.lastFocusY = null;
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        view.scaling = false;
        if (view.drawable != null) {
            view.fitMatrix();
            float origDrawnWidth = view.origWidth * view.currentScale;
            float origDrawnHeight = view.origHeight * view.currentScale;
            float xTrans = TouchImageView.getTranslationDelta(view.getMeasuredWidth(), origDrawnWidth, view.translateX, 0);
            float yTrans = TouchImageView.getTranslationDelta(view.getMeasuredHeight(), origDrawnHeight, view.translateY, 0);
            // When neither axis needs at least one pixel of correction, the pinch ends without an
            // animation.
            if (Math.abs(xTrans) < 1 && Math.abs(yTrans) < 1) {
                return;
            }
            float newX = xTrans + view.translateX;
            float newY = yTrans + view.translateY;

            view.clearAnimation();
            Animation anim = new ZoomAnimation(view, view.currentScale, newX, newY);
            anim.setDuration(200);
            view.startAnimation(anim);
            view.animating = true;
        }
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        if (view.drawable == null) {
            return false;
        }
        if (view.animating) {
            return false;
        }

        view.fitMatrix();
        float drawnWidth = view.origWidth * view.currentScale;
        float drawnHeight = view.origHeight * view.currentScale;
        // distanceX and distanceY are the previous position minus the current one, so they are
        // negated to move the image with the finger before getTranslationDelta limits the move.
        float dx = TouchImageView.getTranslationDelta(view.getMeasuredWidth(), drawnWidth, view.translateX, -distanceX);
        float dy = TouchImageView.getTranslationDelta(view.getMeasuredHeight(), drawnHeight, view.translateY, -distanceY);
        view.matrix.postTranslate(dx, dy);

        view.clearAnimation();
        ViewCompat.postInvalidateOnAnimation(view);

        return true;
    }

    /**
     * {@inheritDoc} <br>
     * 单击确认后触发视图的点击事件.
     */
    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event) {
        return view.performClick();
    }
}
