package com.drasato.cjpc.chat.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;

/**
 * Renames the group on the chat server (off the main thread; only the owner may), then shows the
 * new name; a toast tells the outcome.
 */
class RenameGroupRunnable implements Runnable {

    final GroupDetailsActivity activity;
    final String newName;
    final String okMsg;
    final String failMsg;

    RenameGroupRunnable(GroupDetailsActivity activity, String newName, String okMsg, String failMsg) {
        this.activity = activity;
        this.newName = newName;
        this.okMsg = okMsg;
        this.failMsg = failMsg;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().changeGroupName(activity.groupId, newName);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.group != null) {
                        activity.group.groupName = newName;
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
