/*
 * Covers the home screen's message tab: the contact list with its two special rows at the top,
 * applications and notifications, my groups, and chat after signing in by phone and after signing
 * out. Tests either open MainActivity2 straight on the tab or go through the app's start and a
 * phone sign-in, then click rows and follow the activities they start. Sent texts are checked from
 * the receiver's side by signing in as that user and reading the conversation's last message.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.main.view.TabBar;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.SettingActivity;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's "消息" tab with the contact list, applications and notifications, my groups;
 * chat after a phone sign-in and after 退出登录.
 */
public class MessageTabTest extends ChatTestBase {

    /**
     * Builds the home screen straight onto the message tab through EXTRA_TAB, with no sign-in
     * flow, so callers must have signed a user in first.
     */
    private static MainActivity2 messageTab() {
        Intent intent = new Intent().putExtra(MainActivity2.EXTRA_TAB, MainActivity2.TAB_MESSAGE);
        return Robolectric.buildActivity(MainActivity2.class, intent).setup().visible().get();
    }

    private static String name(ListView list, int position) {
        return text(row(list, position), R.id.name);
    }

    /**
     * Linear search over the rendered rows; -1 means the name is not shown yet, which the waits
     * use as "not loaded".
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name(list, i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads Group items from the adapter rather than rendered rows, so indexes match the adapter's
     * order.
     */
    private static List<String> groupNames(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Group) list.getAdapter().getItem(i)).groupName);
        }
        return names;
    }

    /**
     * Returns only when the last message of the chat's conversation reports SUCCESS, so a later
     * check on the receiver finds it.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> EMChatManager.getInstance().getConversation(chat.getToChatUsername()).getLastMessage().status == EMMessage.Status.SUCCESS);
    }

    /**
     * The body is cast to TextMessageBody, so this suits only conversations whose last message is
     * text.
     */
    private static String lastText(String conversation) {
        return ((TextMessageBody) EMChatManager.getInstance().getConversation(conversation).getLastMessage().getBody()).getMessage();
    }

    // a phone sign-in from the app's start signs in to chat: the user's friends show under 消息, a text
    // to a friend reaches the friend, and a text to a group another member
    @Test
    public void aPhoneSignInShowsTheFriendsAndTextsReachThem() {
        String ann = signIn("13800000001");
        String dan = signIn("13800000004");
        // nanoTime keeps the relation, and so the group name "群" plus relation, unique to this
        // run.
        String relation = "rel-phone-" + System.nanoTime();
        String groupNo = groupWith(ann, dan, relation);
        MainActivity2 home = phoneSignIn(appStart(), "13800000004");
        ListView list = (ListView) home.findViewById(R.id.list);
        waitUntil(() -> rowOf(list, "用户0001") >= 0);
        int friend = rowOf(list, "用户0001");
        // performItemClick positions count the list's header views, while row() indexes adapter
        // rows.
        list.performItemClick(row(list, friend), friend + list.getHeaderViewsCount(), 0);
        send(follow(home, ChatActivity.class), "你好");
        // Row 1 is the my-groups entry, as theContactListLeadsToASingleChat asserts.
        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        MyGroupsActivity groups = follow(home, MyGroupsActivity.class);
        ListView mine = (ListView) groups.findViewById(R.id.list);
        waitUntil(() -> groupNames(mine).contains("群" + relation));
        // The index comes from groupNames, which follows the adapter's order.
        mine.performItemClick(null, groupNames(mine).indexOf("群" + relation), 0);
        send(follow(groups, ChatActivity.class), "大家好");

        // A single chat's conversation is keyed by the other user's id, so after signing in as ann
        // the text from dan is under dan.
        relogin(ann);
        assertEquals("你好", lastText(dan));
        assertEquals("大家好", lastText(groupNo));
    }

    // 退出登录 signs out of chat too; the next phone user sees only their own friends and groups
    @Test
    public void afterLogoutAnotherPhoneUserSeesOnlyTheirOwn() {
        signIn("13800000001");
        createGroup("rel-logout", "安的群");
        signIn("13800000004");
        createGroup("rel-logout", "丹的群");
        MainActivity2 home = phoneSignIn(appStart(), "13800000001");
        ((TabBar) home.findViewById(R.id.fragment_main_messagefragment_tab_bar)).getChildAt(MainActivity2.TAB_ME).performClick();
        // The Me fragment's tab bar exists only once that tab is shown.
        waitUntil(() -> home.findViewById(R.id.fragment_main_mefragment_tab_bar) != null);
        ((View) home.findViewById(R.id.fragment_main_mefragment_tab_bar).getParent()).findViewById(R.id.headbar_right_btn).performClick();
        SettingActivity settings = follow(home, SettingActivity.class);
        settings.findViewById(R.id.loginout).performClick();
        waitUntil(settings::isFinishing);
        // No current chat user means signing out also ended the chat session.
        assertNull(EMChatManager.getInstance().getCurrentUser());

        // Signing out leads to the landing page, where the next phone sign-in starts.
        MainActivity2 next = phoneSignIn(follow(settings, LandingPageActivity.class), "13800000004");
        ListView list = (ListView) next.findViewById(R.id.list);
        waitUntil(() -> rowOf(list, "用户0001") >= 0);
        // Three rows: the two special rows and the one friend.
        assertEquals(3, rows(list));
        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        ListView mine = (ListView) follow(next, MyGroupsActivity.class).findViewById(R.id.list);
        waitUntil(() -> groupNames(mine).contains("丹的群"));
        assertFalse(groupNames(mine).contains("安的群"));
    }

    // the contact list shows the special rows, then the friends; the search filters; a friend opens a chat
    @Test
    public void theContactListLeadsToASingleChat() throws Exception {
        String cat = signIn("13800000003");
        signIn("13800000001");
        MainActivity2 home = messageTab();
        ListView list = (ListView) home.findViewById(R.id.list);
        waitUntil(() -> rowOf(list, "用户0003") >= 0);
        // The special rows come before any friend.
        assertEquals(home.getString(R.string.Application_and_notify), name(list, 0));
        assertEquals(home.getString(R.string.my_group_chats), name(list, 1));

        ((EditText) home.findViewById(R.id.query)).setText("用户0003");
        // Searching one name leaves one row.
        waitUntil(() -> rows(list) == 1);
        assertEquals("用户0003", name(list, 0));
        ((EditText) home.findViewById(R.id.query)).setText("");
        // Clearing the query brings the full list back.
        waitUntil(() -> rows(list) > 1);

        int friend = rowOf(list, "用户0003");
        list.performItemClick(row(list, friend), friend + list.getHeaderViewsCount(), 0);
        ChatActivity chat = follow(home, ChatActivity.class);
        assertEquals(cat, chat.getToChatUsername());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("单聊");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> EMChatManager.getInstance().getConversation(cat).getLastMessage().status == EMMessage.Status.SUCCESS);

        // "拉黑" blocks the other user's messages
        chat.findViewById(R.id.headbar_right_btn).performClick();
        // Confirming the block adds the user to the blacklist and closes the chat.
        answer(chat, startedForResult(chat, AlertDialog.class), null, R.id.btn_ok);
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(cat));
        assertTrue(chat.isFinishing());
        // Takes the user off the blacklist again so this state does not carry into later tests.
        EMContactManager.getInstance().deleteUserFromBlackList(cat);
    }

    // an invitation waits with a red dot; accepting it joins the group, which my groups then list;
    // a comment on the user's post is a notice
    @Test
    public void anInvitationIsAcceptedFromTheList() {
        String invited = newUser();
        // A post of the invited user gives the owner's comment something to attach to, so it
        // becomes a notice.
        call("blog/create", "userId", invited, "content", "我的动态");
        String blogId = call("getBlogByUser", "userId", invited, "pageNo", "1", "pageSize", "1").getAsJsonObject("respObject")
                .getAsJsonArray("userBlogs").get(0).getAsJsonObject().get("uuid").getAsString();
        String owner = newUser();
        // The invited user is passed to createGroup, and the invitation appears in the list below.
        String groupNo = createGroup("rel-c20", "邀请群", invited);
        call("comment/create", "masterId", blogId, "userId", owner, "content", "评论一下");
        // Signing in again as the invited user delivers the waiting invitation and notice.
        relogin(invited);
        MainActivity2 home = messageTab();
        ListView list = (ListView) home.findViewById(R.id.list);
        // The red dot shows on the applications row, row 0.
        waitUntil(() -> row(list, 0).findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE);

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        PendingListActivity pendings = follow(home, PendingListActivity.class);
        ListView rows = (ListView) pendings.findViewById(R.id.list);
        // Two entries: the comment notice first, then the invitation.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("评论一下", text(rows.getAdapter().getView(0, null, rows), R.id.comment));
        View invitation = rows.getAdapter().getView(1, null, rows);
        assertEquals("邀请你加入群聊“邀请群”", text(invitation, R.id.message));
        invitation.findViewById(R.id.user_state).performClick();
        // The accept button turns disabled once the invitation has been accepted.
        waitUntil(() -> !rows.getAdapter().getView(1, null, rows).findViewById(R.id.user_state).isEnabled());
        assertEquals(pendings.getString(R.string.Has_agreed_to), text(rows.getAdapter().getView(1, null, rows), R.id.user_state));
        assertTrue(ChatCloud.get().getGroup(groupNo).members.contains(invited));

        // The headbar button clears the list.
        pendings.findViewById(R.id.headbar_right_btn).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 0);

        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        MyGroupsActivity groups = follow(home, MyGroupsActivity.class);
        ListView mine = (ListView) groups.findViewById(R.id.list);
        // The invited user belongs to this one group only.
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        assertEquals(groupNo, follow(groups, ChatActivity.class).getToChatUsername());
    }
}
