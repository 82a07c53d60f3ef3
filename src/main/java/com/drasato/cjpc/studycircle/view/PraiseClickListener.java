/*
 * Opens the home page of the user who made one praise on an item, found by stored index in
 * item.praises at click time, so the index must still be in range.
 */
package com.drasato.cjpc.studycircle.view;

import android.view.View;

import com.drasato.cjpc.base.view.ActivityNavigator;

class PraiseClickListener implements View.OnClickListener {
    final StudyCircleItemViewTop itemView;
    final int position;

    PraiseClickListener(StudyCircleItemViewTop itemView, int position) {
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openUserHome(itemView.context, itemView.item.praises.get(position).createId);
    }
}
