/*
 * A touch listener for the member grid of the group details screen. When a finger lifts over no
 * cell it leaves delete mode and redraws the grid, so the delete badges disappear.
 */
package com.drasato.cjpc.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A touch on the empty part of the member grid ends the delete mode.
 */
class GridTouchListener implements View.OnTouchListener {

    final GroupDetailsActivity activity;

    GridTouchListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // pointToPosition returns INVALID_POSITION for points between or beyond the cells. Touches
        // on cells return false so that their own click handlers still run.
        if (event.getAction() == MotionEvent.ACTION_UP && activity.memberAdapter != null && activity.memberAdapter.isInDeleteMode
                && ((GridView) v).pointToPosition((int) event.getX(), (int) event.getY()) == GridView.INVALID_POSITION) {
            activity.memberAdapter.isInDeleteMode = false;
            activity.memberAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
