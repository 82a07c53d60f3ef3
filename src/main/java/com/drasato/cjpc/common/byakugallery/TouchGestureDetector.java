/*
 * Feeds each touch event to a scale detector and a gesture detector that share one
 * BaseGestureListener, so a single listener gets pinch, scroll, fling, tap and double-tap
 * callbacks.
 */
package com.drasato.cjpc.common.byakugallery;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ScaleGestureDetectorCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 手势检测工具，该类负责接受用户输入的手势指令
 */
public class TouchGestureDetector {

    private final GestureDetectorCompat gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    public TouchGestureDetector(final Context context, final BaseGestureListener listener) {
        gestureDetector = new GestureDetectorCompat(context, listener);
        gestureDetector.setOnDoubleTapListener(listener);
        scaleDetector = new ScaleGestureDetector(context, listener);
        // Quick scale is off, so a double tap followed by a drag is not taken as a pinch.
        ScaleGestureDetectorCompat.setQuickScaleEnabled(scaleDetector, false);
    }

    /**
     * 处理用户手势指令, 委托给 {@link ScaleGestureDetector} 和 {@link GestureDetectorCompat},
     * 回调到 {@link BaseGestureListener}
     * 
     * @param event 触摸事件
     * @return {@code true} 如果事件被处理
     */
    public boolean handleTouchEvent(final MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector sees no events, so pinch moves are not
        // also reported as scrolls or flings.
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled;
    }
}
