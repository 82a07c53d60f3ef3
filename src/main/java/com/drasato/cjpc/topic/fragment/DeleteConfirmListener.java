/*
 * Handles the answer in the unfollow confirmation dialog: position 0 closes the dialog and
 * unfollows the stored topic id, any other position only closes it.
 */
package com.drasato.cjpc.topic.fragment;

import com.drasato.cjpc.dialog.OnItemSelectListener;

class DeleteConfirmListener implements OnItemSelectListener {
    final String topicId;
    final HotTopicFragment fragment;

    DeleteConfirmListener(HotTopicFragment fragment, String topicId) {
        this.fragment = fragment;
        this.topicId = topicId;
    }

    @Override
    public void onItemSelect(int position) {
        if (position == 0) {
            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.cancel();
            }
            // The dialog is cancelled before the request is sent; the outcome arrives later as
            // task 20.
            fragment.unfollowTopic(topicId);
        } else {
            if (fragment.dialog != null && fragment.dialog.isShowing()) {
                fragment.dialog.cancel();
            }
        }
    }
}
