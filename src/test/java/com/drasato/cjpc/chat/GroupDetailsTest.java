/*
 * Drives the group details page under Robolectric against the chat backend that ChatTestBase
 * prepares, checking what an owner and a member see and can do there. Each test creates users and
 * a group, opens the page through details(), then clicks views and confirms the outcome both on
 * screen and on ChatCloud or EMChatManager. Confirmations are activities started for result: a
 * click must come first, then startedForResult picks up the request and answer replies with the
 * chosen button. When the owner views the page, the member grid holds one cell more than there are
 * members.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.my.model.PersonInfo;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group's details and what its owner and members do there. */
public class GroupDetailsTest extends ChatTestBase {

    /**
     * Opens the details for groupNo and blocks until the activity's group field is set, because
     * the page fills its views from that group and assertions made earlier would read empty views.
     * Tests that need the enter button pass fromType 0; the chat's own entry, checked below,
     * yields the page without it.
     */
    private static GroupDetailsActivity details(String groupNo, int fromType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class)
                .putExtra("groupId", groupNo).putExtra("fromType", fromType);
        GroupDetailsActivity details = open(GroupDetailsActivity.class, intent);
        waitUntil(() -> details.group != null);
        return details;
    }

    /**
     * Looked up anew on every call, so tests that re-query after a change read the grid the
     * activity currently holds.
     */
    private static GridView grid(GroupDetailsActivity details) {
        return (GridView) details.findViewById(R.id.gridview);
    }

    // the owner sees the group, its members (self first) and the dissolve button
    @Test
    public void theOwnerSeesTheGroupAndItsMembers() {
        // The owner is created after the member so that createGroup runs as that user; item 0 of
        // the grid is then expected to be this uuid.
        String member = newUser();
        String owner = newUser();
        String groupNo = createGroup("rel-c5", "资料群");
        join(groupNo, member);
        GroupDetailsActivity details = details(groupNo, 0);
        assertEquals("资料群", text(details, R.id.tv_group_name));
        assertEquals("资料群", text(details, R.id.headbar_title));
        // Two is the owner plus the one joined member, shown over the capacity of 200.
        assertEquals("2/200", text(details, R.id.tv_group_count));
        assertEquals("简介资料群", text(details, R.id.tv_group_desc));
        assertEquals(owner, ((PersonInfo) grid(details).getAdapter().getItem(0)).uuid);
        // Two members plus one extra cell, the one theOwnerRemovesAMember clicks at position 2 to
        // switch into delete mode.
        assertEquals(3, grid(details).getAdapter().getCount());
        // The owner gets the dissolve button and not the leave button; a member gets the reverse
        // in the next test.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exitdel_grp).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_exit_grp).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_enter_grp).getVisibility());
    }

    // a member enters the chat from the details; coming from the chat (fromType 1) there is no button
    @Test
    public void aMemberEntersTheChatFromTheDetails() {
        // This first user creates the group and the second one joins it, so the page opens in the
        // member's view.
        newUser();
        String groupNo = createGroup("rel-c6", "进入群");
        String me = newUser();
        join(groupNo, me);
        GroupDetailsActivity details = details(groupNo, 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exit_grp).getVisibility());
        details.findViewById(R.id.btn_enter_grp).performClick();
        // The chat is opened with the group number itself as its conversation id.
        ChatActivity chat = follow(details, ChatActivity.class);
        assertEquals(groupNo, chat.getToChatUsername());

        // The chat's headbar button leads back to the details in a new instance, which loads its
        // own group and so is waited on again.
        chat.findViewById(R.id.headbar_right_btn).performClick();
        GroupDetailsActivity fromChat = follow(chat, GroupDetailsActivity.class);
        waitUntil(() -> fromChat.group != null);
        assertEquals(View.GONE, fromChat.findViewById(R.id.btn_enter_grp).getVisibility());
    }

    // a member leaves after confirming; the server and the chat server drop the member
    @Test
    public void aMemberLeavesTheGroup() {
        newUser();
        String groupNo = createGroup("rel-c7", "退出群");
        String me = newUser();
        join(groupNo, me);
        GroupDetailsActivity details = details(groupNo, 0);
        details.findViewById(R.id.btn_exit_grp).performClick();
        // Null is passed for the dialog because its text is not checked here; only the btn_exit
        // answer matters.
        answer(details, startedForResult(details, ExitGroupDialog.class), null, R.id.btn_exit);
        // Waiting until the page finishes orders the server check after the leave has been
        // handled.
        waitUntil(details::isFinishing);
        assertFalse(ChatCloud.get().getGroup(groupNo).members.contains(me));
    }

    // the owner dissolves the group, which closes its open chat
    @Test
    public void theOwnerDissolvesTheGroup() {
        newUser();
        String groupNo = createGroup("rel-c8", "解散群");
        // The chat is opened before the details so the test can see dissolving close it.
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("groupId", groupNo));
        // fromType 1 hides only the enter button; the dissolve button still shows for the owner.
        GroupDetailsActivity details = details(groupNo, 1);
        details.findViewById(R.id.btn_exitdel_grp).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(details, ExitGroupDialog.class);
        // The dissolve request carries its hint in deleteToast, and the dialog shows that extra in
        // tv_text.
        assertEquals(details.getString(R.string.dissolution_group_hint), asked.intent.getStringExtra("deleteToast"));
        ExitGroupDialog dialog = open(ExitGroupDialog.class, asked.intent);
        assertEquals(details.getString(R.string.dissolution_group_hint), text(dialog, R.id.tv_text));
        // This time the dialog that was opened is passed, so the answer comes from that instance.
        answer(details, asked, dialog, R.id.btn_exit);
        waitUntil(details::isFinishing);
        // A null group means the chat server no longer has it at all, whereas leaving only drops
        // one member.
        assertNull(ChatCloud.get().getGroup(groupNo));
        assertTrue(chat.isFinishing());
    }

    // in the delete mode the owner taps a member to remove it
    @Test
    public void theOwnerRemovesAMember() {
        String member = newUser();
        newUser();
        String groupNo = createGroup("rel-c9", "移除群");
        join(groupNo, member);
        GroupDetailsActivity details = details(groupNo, 0);
        GridView grid = grid(details);
        // Position 0 is the owner, 1 the member and 2 the extra cell; clicking it switches the
        // grid into delete mode.
        grid.getAdapter().getView(2, null, grid).performClick();
        // getView with a null convertView builds a fresh cell, so it reflects the mode the adapter
        // is in now.
        View memberCell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, memberCell.findViewById(R.id.badge_delete).getVisibility());
        memberCell.performClick();
        // The count falls from 3 to 2 once the member has been removed and the grid reloaded.
        waitUntil(() -> grid(details).getAdapter().getCount() == 2);
        assertFalse(ChatCloud.get().getGroup(groupNo).members.contains(member));
    }

    // clearing the history empties the group's conversation on this device
    @Test
    public void clearingTheHistoryEmptiesTheConversation() throws Exception {
        String other = newUser();
        String me = newUser();
        String groupNo = groupWith(other, me, "rel-c10");
        groupText(other, groupNo, "一条消息");
        // Waiting for the message to arrive first means a count of 0 at the end really shows that
        // clearing removed something.
        waitUntil(() -> EMChatManager.getInstance().getConversation(groupNo).getMsgCount() == 1);
        GroupDetailsActivity details = details(groupNo, 0);
        details.findViewById(R.id.clear_all_history).performClick();
        // The confirmation is the app's AlertDialog activity, which gets its question in the msg
        // extra.
        ShadowActivity.IntentForResult asked = startedForResult(details, AlertDialog.class);
        assertEquals(details.getString(R.string.sure_to_empty_this), asked.intent.getStringExtra("msg"));
        answer(details, asked, null, R.id.btn_ok);
        // Checked without waiting, so the test expects the clearing to be done by the time the
        // result has been handled.
        assertEquals(0, EMChatManager.getInstance().getConversation(groupNo).getMsgCount());
    }

    // the owner moves a member into the group's blacklist, then takes it off again
    @Test
    public void theGroupBlacklistKeepsAMemberOut() {
        String member = newUser();
        newUser();
        String groupNo = createGroup("rel-c13", "黑名单群");
        join(groupNo, member);
        GroupDetailsActivity details = details(groupNo, 0);
        GridView grid = grid(details);
        // A long click on the member cell asks to move it into the blacklist; performLongClick
        // returns true only when a listener handled it.
        assertTrue(grid.getAdapter().getView(1, null, grid).performLongClick());
        answer(details, startedForResult(details, AlertDialog.class), null, R.id.btn_ok);
        // The success toast is the signal that the move has gone through.
        waitUntil(() -> details.getString(R.string.Move_into_blacklist_success).equals(ShadowToast.getTextOfLatestToast()));
        // The member is gone from the grid, leaving the owner and the extra cell.
        assertEquals(2, grid(details).getAdapter().getCount());
        // The server refuses to add a blacklisted user back, so its result is false.
        assertFalse(call("group/addUser", "groupNo", groupNo, "userIds", member).get("result").getAsBoolean());

        details.findViewById(R.id.rl_blacklist).performClick();
        GroupBlacklistActivity blacklist = follow(details, GroupBlacklistActivity.class);
        ListView list = (ListView) blacklist.findViewById(R.id.list);
        // The row count is awaited first and the name separately, since the name is checked only
        // once it has been filled in.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.name)
                .startsWith("用户"));
        // Tapping a row takes that user off the group's blacklist.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // Joining again shows that once off the list the member can be added back.
        join(groupNo, member);
    }

    // a member blocks the group's messages (they no longer arrive) and lets them through again
    @Test
    public void aMemberBlocksAndUnblocksTheGroupsMessages() throws Exception {
        String other = newUser();
        String me = newUser();
        String groupNo = groupWith(other, me, "rel-c12");
        GroupDetailsActivity details = details(groupNo, 0);
        View block = details.findViewById(R.id.iv_switch_block_groupmsg);
        // INVISIBLE rather than GONE keeps the indicator's space while the group is not blocked.
        assertEquals(View.INVISIBLE, block.getVisibility());
        details.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        // The indicator turns visible once the chat server has taken the block.
        waitUntil(() -> block.getVisibility() == View.VISIBLE);
        groupText(other, groupNo, "屏蔽时");
        // No message in the conversation shows that the text sent during the block never reached
        // this device.
        assertEquals(0, EMChatManager.getInstance().getConversation(groupNo).getMsgCount());

        // the switch shows the state on the chat server when the details open again
        GroupDetailsActivity again = details(groupNo, 0);
        // A fresh page reads the block state back from the chat server instead of from the first
        // page.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_block_groupmsg).getVisibility());
        again.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        // Tapping again unblocks, which shows the unblock indicator.
        waitUntil(() -> again.findViewById(R.id.iv_switch_unblock_groupmsg).getVisibility() == View.VISIBLE);
        groupText(other, groupNo, "解除后");
        // One message, not two, since the text sent while blocked never arrived.
        waitUntil(() -> EMChatManager.getInstance().getConversation(groupNo).getMsgCount() == 1);
    }

    // the owner renames the group; the server's list shows the new name
    @Test
    public void theOwnerRenamesTheGroup() {
        newUser();
        String groupNo = createGroup("rel-c14", "旧名字");
        GroupDetailsActivity details = details(groupNo, 0);
        details.findViewById(R.id.rl_change_group_name).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(details, AlertDialog.class);
        // Opening the dialog with the requested intent shows the current name, prefilled in the
        // edit field.
        AlertDialog dialog = open(AlertDialog.class, asked.intent);
        assertEquals("旧名字", text(dialog, R.id.edit));
        ((TextView) dialog.findViewById(R.id.edit)).setText("新名字");
        // The edited dialog is passed, so its text goes back as the new name.
        answer(details, asked, dialog, R.id.btn_ok);
        waitUntil(() -> "新名字".equals(text(details, R.id.headbar_title)));
        // Only one group has relation rel-c14, so index 0 of the server's list is the renamed one.
        assertEquals("新名字", call("group/getGroupByRelation", "relationId", "rel-c14").getAsJsonObject("respObject")
                .getAsJsonArray("groups").get(0).getAsJsonObject().get("groupName").getAsString());
    }

    // sharing the group as a card in a new post
    @Test
    public void theGroupIsSharedIntoAPost() {
        newUser();
        String groupNo = createGroup("rel-c15", "分享群");
        GroupDetailsActivity details = details(groupNo, 0);
        // The headbar button shows the share dialog, picked up as the latest dialog Robolectric
        // has seen.
        details.findViewById(R.id.headbar_right_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // This entry starts PublishedActivity, carrying the group as a serialized Group in
        // groupInfo.
        share.findViewById(R.id.ly_share_copy_link).performClick();
        Intent publish = shadowOf(details).getNextStartedActivity();
        assertEquals(PublishedActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(groupNo, ((Group) publish.getSerializableExtra("groupInfo")).groupNo);
        // The share URL points at the group's share page with its group number.
        assertTrue(details.getShareUrl().endsWith("group/share.shtml?groupNo=" + groupNo));
    }
}
