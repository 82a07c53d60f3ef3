/*
 * Reacts to a choice in a study circle item's popup dialog, delegating deletion to the item view
 * and closing the dialog it holds.
 */
package com.drasato.cjpc.studycircle.view;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

class PopupMenuSelectListener implements OnItemSelectListener {
    final StudyCircleItemViewTop itemView;

    PopupMenuSelectListener(StudyCircleItemViewTop itemView) {
        this.itemView = itemView;
    }

    /**
     * Position 0 only dismisses the dialog; any other position runs deletePost() first and then
     * dismisses.
     */
    @Override
    public void onItemSelect(int position) {
        if (position == 0) {
            if (itemView.dialog != null && itemView.dialog.isShowing()) {
                itemView.dialog.cancel();
            }
        } else {
            // The post is deleted before the dialog closes; each cancel is skipped when the dialog
            // is null or already hidden.
            itemView.deletePost();
            if (itemView.dialog != null && itemView.dialog.isShowing()) {
                itemView.dialog.cancel();
            }
        }

    }
}
