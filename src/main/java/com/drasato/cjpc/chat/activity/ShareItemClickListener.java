/*
 * Share-sheet callback for GroupDetailsActivity that starts PublishedActivity with the group under
 * the groupInfo extra.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Intent;

import com.drasato.cjpc.dialog.PlatformItemClickListener;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;

/**
 * The last item of the group's share sheet: shares the group as a card in a new post.
 */
class ShareItemClickListener implements PlatformItemClickListener {

    final GroupDetailsActivity activity;

    ShareItemClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlatformLastItemClick(int position) {
        // Does nothing until the group details have loaded, because there is no group to attach
        // before then.
        if (activity.group != null) {
            activity.startActivity(new Intent(activity, PublishedActivity.class).putExtra("groupInfo", activity.group));
        }
    }
}
