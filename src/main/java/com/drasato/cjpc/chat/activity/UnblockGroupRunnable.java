package com.drasato.cjpc.chat.activity;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;

/**
 * Lets the group's messages through again on the chat server (off the main thread), then shows
 * the switch as unblocked; on failure it shows failMsg.
 */
class UnblockGroupRunnable implements Runnable {

    final GroupDetailsActivity activity;
    final String failMsg;

    UnblockGroupRunnable(GroupDetailsActivity activity, String failMsg) {
        this.activity = activity;
        this.failMsg = failMsg;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().unblockGroupMessage(activity.groupId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.blockIcon.setVisibility(View.INVISIBLE);
                    activity.unblockIcon.setVisibility(View.VISIBLE);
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
