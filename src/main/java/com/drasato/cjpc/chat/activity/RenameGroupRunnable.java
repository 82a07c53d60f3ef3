/*
 * A GroupChangeRunnable whose server step renames activity.groupId and whose UI step writes the
 * new name into the cached group before refreshView redraws.
 */
package com.drasato.cjpc.chat.activity;

import com.easemob.chat.EMGroupManager;

/**
 * Renames the group on the chat server (off the main thread; only the owner may), then shows the
 * new name; a toast tells the outcome.
 */
class RenameGroupRunnable extends GroupChangeRunnable {

    final String newName;

    RenameGroupRunnable(GroupDetailsActivity activity, String newName, String okMsg, String failMsg) {
        super(activity, okMsg, failMsg);
        this.newName = newName;
    }

    @Override
    void change() throws Exception {
        EMGroupManager.getInstance().changeGroupName(activity.groupId, newName);
    }

    @Override
    void show() {
        // group may still be null if the details have not loaded yet; refreshView runs either way.
        if (activity.group != null) {
            activity.group.groupName = newName;
        }
        activity.refreshView();
    }
}
