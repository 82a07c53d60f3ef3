/*
 * Template for a background group edit. Subclasses supply change, which runs on whatever thread
 * executes run, and show, which is posted to the UI thread only after change returns without
 * throwing. Both outcomes dismiss activity.progressDialog on the UI thread, so that dialog must
 * exist before run starts.
 */
package com.drasato.cjpc.chat.activity;

import android.widget.Toast;

/**
 * A change of the group on the chat server, made off the main thread: on success the details show
 * it, the progress dialog closes and okMsg (when there is one) is shown; on failure the dialog
 * closes and failMsg is shown.
 */
abstract class GroupChangeRunnable implements Runnable {

    final GroupDetailsActivity activity;
    final String okMsg;
    final String failMsg;

    GroupChangeRunnable(GroupDetailsActivity activity, String okMsg, String failMsg) {
        this.activity = activity;
        this.okMsg = okMsg;
        this.failMsg = failMsg;
    }

    /** Makes the change on the chat server (off the main thread). */
    abstract void change() throws Exception;

    /** Shows the change in the details (on the main thread). */
    abstract void show();

    @Override
    public void run() {
        try {
            change();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                    // Dismissed after show, so the dialog covers the view until the view reflects
                    // the change.
                    activity.progressDialog.dismiss();
                    if (okMsg != null) {
                        Toast.makeText(activity, okMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (final Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    // Failure messages use LENGTH_LONG, which keeps them on screen longer than the
                    // short success toast.
                    Toast.makeText(activity, failMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
