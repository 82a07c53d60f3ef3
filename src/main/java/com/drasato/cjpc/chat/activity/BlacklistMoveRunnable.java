package com.drasato.cjpc.chat.activity;

import android.widget.Toast;

import com.drasato.cjpc.my.model.PersonInfo;
import com.easemob.chat.EMGroupManager;

import java.util.Iterator;

/**
 * Moves the member chosen in the grid (removeUserId) into the group's blacklist on the chat server
 * (off the main thread): the member leaves the group and cannot join again. The grid drops the
 * member; a toast tells the outcome.
 */
class BlacklistMoveRunnable implements Runnable {

    final GroupDetailsActivity activity;
    final String okMsg;
    final String failMsg;

    BlacklistMoveRunnable(GroupDetailsActivity activity, String okMsg, String failMsg) {
        this.activity = activity;
        this.okMsg = okMsg;
        this.failMsg = failMsg;
    }

    @Override
    public void run() {
        final String userId = activity.removeUserId;
        try {
            EMGroupManager.getInstance().blockUser(activity.groupId, userId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.members != null) {
                        for (Iterator<PersonInfo> it = activity.members.iterator(); it.hasNext(); ) {
                            if (it.next().uuid.equals(userId)) {
                                it.remove();
                                if (activity.group != null) {
                                    activity.group.userCount--;
                                }
                            }
                        }
                    }
                    activity.refreshView();
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, okMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (final Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, failMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
