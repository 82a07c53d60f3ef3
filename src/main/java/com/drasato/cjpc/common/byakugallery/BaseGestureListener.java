/*
 * Lets one object serve as both the gesture and the scale listener.
 */
package com.drasato.cjpc.common.byakugallery;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

/**
 * 手势监听的基类：单击、双击、滚动、翻滚、长按和缩放手势的空实现，子类按需覆盖
 */
public class BaseGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false leaves the event unconsumed, so the detector keeps measuring scale from
        // the last consumed event.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector carry on with the scale gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
