/*
 * Drives one switch on the group screen in both directions. change() calls the chat server's block
 * or unblock for the group, and show() sets the two icons to match. No success message is passed
 * up, only failMsg.
 */
package com.drasato.cjpc.chat.activity;

import android.view.View;

import com.easemob.chat.EMGroupManager;

/**
 * Blocks the group's messages on the chat server (off the main thread), then shows the switch as
 * blocked; on failure it shows failMsg. With block false (UnblockGroupRunnable) it lets them
 * through again and shows the switch as unblocked.
 */
class BlockGroupRunnable extends GroupChangeRunnable {

    final boolean block;

    BlockGroupRunnable(GroupDetailsActivity activity, String failMsg) {
        // The two-argument form always blocks.
        this(activity, failMsg, true);
    }

    BlockGroupRunnable(GroupDetailsActivity activity, String failMsg, boolean block) {
        super(activity, null, failMsg);
        this.block = block;
    }

    @Override
    void change() throws Exception {
        if (block) {
            EMGroupManager.getInstance().blockGroupMessage(activity.groupId);
        } else {
            EMGroupManager.getInstance().unblockGroupMessage(activity.groupId);
        }
    }

    @Override
    void show() {
        // The two icons are always opposite, one VISIBLE and one INVISIBLE; INVISIBLE keeps each
        // icon's space, so the row layout does not shift.
        activity.blockIcon.setVisibility(block ? View.VISIBLE : View.INVISIBLE);
        activity.unblockIcon.setVisibility(block ? View.INVISIBLE : View.VISIBLE);
    }
}
