/*
 * Callback handed a motion event; implementers check its action themselves.
 */
package com.drasato.cjpc.common.view.widget.listview;

import android.view.MotionEvent;

interface TouchUpListener {
    void onTouchUp(MotionEvent ev);
}
