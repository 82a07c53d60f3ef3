/*
 * Handles taps in the detail screen's comment popup: the delete item deletes the comment held in
 * the fragment's replyTarget, and a tap on any item closes the popup.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.view.View;

import com.drasato.cjpc.R;

class DeleteItemClickListener implements View.OnClickListener {
    final StudyCircleDetailFragment detailFragment;

    DeleteItemClickListener(StudyCircleDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_del) {
            // 删除评论
            detailFragment.deleteComment(detailFragment.replyTarget);
        }
        detailFragment.popup.dismiss();
    }
}
