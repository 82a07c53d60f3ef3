package com.drasato.cjpc.chat.activity;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;

/**
 * Blocks the group's messages on the chat server (off the main thread), then shows the switch as
 * blocked; on failure it shows failMsg.
 */
class BlockGroupRunnable implements Runnable {

    final GroupDetailsActivity activity;
    final String failMsg;

    BlockGroupRunnable(GroupDetailsActivity activity, String failMsg) {
        this.activity = activity;
        this.failMsg = failMsg;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().blockGroupMessage(activity.groupId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.blockIcon.setVisibility(View.VISIBLE);
                    activity.unblockIcon.setVisibility(View.INVISIBLE);
                    activity.progressDialog.dismiss();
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
