/*
 * Turns the gestures GestureDetector recognises on a MatrixImageView into actions: a double tap
 * asks the MatrixTouchListener to zoom, and a confirmed single tap calls the view's
 * singleTapListener.
 */
package com.drasato.cjpc.common.album;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * MatrixImageView 的手势：双击放大/还原，单击回调 OnSingleTapListener
 */
class MatrixGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MatrixImageView imageView;
    final MatrixTouchListener touchListener;

    MatrixGestureListener(MatrixImageView imageView, MatrixTouchListener touchListener) {
        this.imageView = imageView;
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming every down event keeps GestureDetector following the gesture, so taps and
        // double taps still get reported.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        touchListener.doubleTapZoom();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // This only fires once no second tap has followed, so a double tap does not also count as
        // a single tap.
        if (imageView.singleTapListener != null) {
            imageView.singleTapListener.onSingleTap();
        }
        return true;
    }
}
