/*
 * Reuses BlockGroupRunnable and passes false as its third argument to select unblocking.
 */
package com.drasato.cjpc.chat.activity;

/**
 * Lets the group's messages through again on the chat server (off the main thread), then shows
 * the switch as unblocked; on failure it shows failMsg.
 */
class UnblockGroupRunnable extends BlockGroupRunnable {

    UnblockGroupRunnable(GroupDetailsActivity activity, String failMsg) {
        super(activity, failMsg, false);
    }
}
