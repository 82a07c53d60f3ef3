/*
 * Callback given over-scroll deltas, positions and limits; its boolean result reports whether the
 * implementer handled the move.
 */
package com.drasato.cjpc.common.view.widget.listview;

interface OverScrollListener {
    boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

}
