/*
 * Supplies the two steps GroupChangeRunnable calls for. change() blocks the chosen member in the
 * group on the chat server, and show() updates the screen's own member list and count. userId is
 * copied in change(), so show() relies on change() having run first and removes that same member
 * even if removeUserId changes later.
 */
package com.drasato.cjpc.chat.activity;

import com.drasato.cjpc.my.model.PersonInfo;
import com.easemob.chat.EMGroupManager;

import java.util.Iterator;

/**
 * Moves the member chosen in the grid (removeUserId) into the group's blacklist on the chat server
 * (off the main thread): the member leaves the group and cannot join again. The grid drops the
 * member; a toast tells the outcome.
 */
class BlacklistMoveRunnable extends GroupChangeRunnable {

    String userId;

    BlacklistMoveRunnable(GroupDetailsActivity activity, String okMsg, String failMsg) {
        super(activity, okMsg, failMsg);
    }

    @Override
    void change() throws Exception {
        userId = activity.removeUserId;
        EMGroupManager.getInstance().blockUser(activity.groupId, userId);
    }

    @Override
    void show() {
        if (activity.members != null) {
            for (Iterator<PersonInfo> it = activity.members.iterator(); it.hasNext(); ) {
                // Every entry with a matching uuid is removed through the iterator, which avoids a
                // ConcurrentModificationException, and each removal lowers userCount by one.
                if (it.next().uuid.equals(userId)) {
                    it.remove();
                    if (activity.group != null) {
                        activity.group.userCount--;
                    }
                }
            }
        }
        // Runs even when members is null, so the screen still redraws.
        activity.refreshView();
    }
}
