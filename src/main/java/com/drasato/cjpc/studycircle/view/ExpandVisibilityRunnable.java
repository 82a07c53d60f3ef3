/*
 * Shows the item's expand control only when its content text exceeds MAX_LINES_FOLDED lines;
 * otherwise GONE removes it from layout.
 */
package com.drasato.cjpc.studycircle.view;

import android.view.View;

class ExpandVisibilityRunnable implements Runnable {

    final StudyCircleItemViewTop itemView;
    ExpandVisibilityRunnable(StudyCircleItemViewTop itemView) {
        this.itemView = itemView;
    }

    @Override
    public void run() {
        // getLineCount() is 0 before the text is laid out, which hides the control.
        if (itemView.contentTextView.getLineCount() > StudyCircleItemViewTop.MAX_LINES_FOLDED) {
            itemView.expandView.setVisibility(View.VISIBLE);
        } else {
            itemView.expandView.setVisibility(View.GONE);
        }
    }
}
