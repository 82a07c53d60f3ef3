/*
 * Forwards the group list adapter's callbacks to GroupListActivity, which holds the state they act
 * on.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Intent;

import com.drasato.cjpc.chat.adapter.GroupAdapterListener;
import com.drasato.cjpc.chat.domain.Group;

/**
 * Joins the tapped group (its chat opens once the server has added the user), or opens its
 * details.
 */
class GroupAdapterListenerImpl implements GroupAdapterListener {

    final GroupListActivity activity;

    GroupAdapterListenerImpl(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJoinGroup(Group group) {
        // Stored first, so the activity already holds the tapped group when joinGroup acts on it.
        activity.selectedGroup = group;
        activity.joinGroup(group);
    }

    @Override
    public void onShowGroupDetails(Group group) {
        activity.startActivity(new Intent(activity, GroupDetailsActivity.class).putExtra("groupId", group.groupNo));
    }
}
