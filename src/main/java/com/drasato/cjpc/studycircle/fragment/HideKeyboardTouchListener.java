/*
 * Hides the detail screen's comment keyboard on every touch and returns false, so the touched view
 * still receives and handles the event as usual.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final StudyCircleDetailFragment detailFragment;

    HideKeyboardTouchListener(StudyCircleDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detailFragment.commentView.hideKeyboard();
        return false;
    }
}
