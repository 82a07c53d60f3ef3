/*
 * Exercises the list of group chats for a relation id, reached from a school's detail page or
 * opened directly through groups(). Tests create groups on the backend, wait for the list's rows
 * to load, then join a group, open its chat, exchange messages or create a new group, and check
 * the outcome on ChatCloud and EMChatManager. The join button appears only on groups the viewing
 * user is not in. Users are created in an order that makes the last one the viewer.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.drasato.cjpc.detail.activity.SchoolDetailActivity;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The group chats of a school or topic, joining, chatting, creating with friends. */
public class GroupListTest extends ChatTestBase {

    /**
     * The relation id, group type 3 and a fixed relation name go in as extras;
     * creatingAGroupInvitesThePickedFriends checks that the first two are handed on to
     * CreateGroupActivity.
     */
    private static GroupListActivity groups(String relationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class)
                .putExtra("relationId", relationId).putExtra("relationName", "话题").putExtra("groupType", 3);
        return open(GroupListActivity.class, intent);
    }

    // the school detail's group-chat button lists the school's groups, newest first
    @Test
    public void aSchoolsGroupChatsAreListed() {
        // The first user creates both groups and the second one views the list, so the viewer is
        // not a member and gets the join button.
        newUser();
        createGroup("sch002", "先建的群");
        createGroup("sch002", "后建的群");
        newUser();
        SchoolDetailActivity detail = open(SchoolDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("schoolId", "sch002"));
        // The title is filled once the school has loaded, so the button is clicked only after
        // that.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.headbar_title)).getText().length() > 0);
        detail.findViewById(R.id.join_group_chat).performClick();
        GroupListActivity list = follow(detail, GroupListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        // Waiting for at least two rows keeps the wait from failing if sch002 lists more groups
        // than these.
        waitUntil(() -> rows(lv) >= 2);
        View first = row(lv, 0);
        // Newest first: the group created second is row 0.
        assertEquals("后建的群", text(first, R.id.tv_group_name));
        // One member, the creator, over the capacity of 200.
        assertEquals("1/200", text(first, R.id.tv_group_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_join_group).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.empty_page).getVisibility());
    }

    // "join" adds the user to the group on the server and on the chat server, then opens its chat
    @Test
    public void joiningAGroupOpensItsChat() {
        newUser();
        String groupNo = createGroup("topic-join", "加入测试群");
        String me = newUser();
        GroupListActivity list = groups("topic-join");
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        waitUntil(() -> rows(lv) == 1);
        row(lv, 0).findViewById(R.id.btn_join_group).performClick();
        // Joining talks to both servers before the chat starts, so the test waits for the started
        // activity before following it.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        ChatActivity chat = follow(list, ChatActivity.class);
        assertEquals(groupNo, chat.getToChatUsername());
        assertTrue(ChatCloud.get().getGroup(groupNo).members.contains(me));
    }

    // a joined group opens from the list; messages go out to the members and come in from them
    @Test
    public void aJoinedGroupsChatSendsAndReceives() throws Exception {
        String other = newUser();
        String me = newUser();
        String groupNo = groupWith(other, me, "topic-chat");
        GroupListActivity list = groups("topic-chat");
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        waitUntil(() -> rows(lv) == 1);
        // groupWith already made the viewer a member, so the row has no join button.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_join_group).getVisibility());
        // Row 0 is clicked as position 1, which is the position the list's click handling is given
        // for its first row here.
        lv.performItemClick(row(lv, 0), 1, 0);
        ChatActivity chat = follow(list, ChatActivity.class);

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好[):]");
        chat.findViewById(R.id.btn_send).performClick();
        EMConversation conversation = EMChatManager.getInstance().getConversation(groupNo);
        // Only once the message reports SUCCESS is the send over, so the counts below are stable.
        waitUntil(() -> conversation.getLastMessage().status == EMMessage.Status.SUCCESS);
        ListView messages = (ListView) chat.findViewById(R.id.list);
        assertEquals(1, messages.getAdapter().getCount());
        // Sending empties the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        groupText(other, groupNo, "欢迎");
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        View received = messages.getAdapter().getView(1, null, messages);
        assertEquals("欢迎", text(received, R.id.tv_chatcontent));
        // The sender is shown by nick, which the test setup gives as "nick-" plus the user id.
        assertEquals("nick-" + other, text(received, R.id.tv_userid));
        // The message arrived while the chat was open, so it is not counted as unread.
        assertEquals(0, conversation.getUnreadMsgCount());

        // the other member was offline: the message waited for the next sign-in
        relogin(other);
        // After signing in as the other member, the group conversation's last message is the one
        // sent earlier by me.
        EMMessage got = EMChatManager.getInstance().getConversation(groupNo).getLastMessage();
        assertEquals(me, got.getFrom());
        assertEquals("大家好[):]", ((TextMessageBody) got.getBody()).getMessage());
    }

    // a new group with invited friends; the creator owns it and its chat opens
    @Test
    public void creatingAGroupInvitesThePickedFriends() {
        // The second phone signed in becomes the current user, and the friend list is expected to
        // hold the first one.
        signIn("13800000003");
        String ann = signIn("13800000001");
        GroupListActivity list = groups("topic-new");
        list.findViewById(R.id.newgroup).performClick();
        CreateGroupActivity create = follow(list, CreateGroupActivity.class);
        // The create page gets the relation id and group type from the list's extras.
        assertEquals("topic-new", create.getIntent().getStringExtra("relationId"));
        assertEquals(3, create.getIntent().getIntExtra("groupType", -1));

        ListView friends = (ListView) create.findViewById(R.id.lv_friends);
        waitUntil(() -> friends.getAdapter().getCount() >= 1);
        int catRow = -1;
        // Scans every row and keeps the last one whose name ends with 0003.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View r = friends.getAdapter().getView(i, null, friends);
            if (text(r, R.id.tv_name).endsWith("0003")) {
                catRow = i;
            }
        }
        friends.performItemClick(friends.getAdapter().getView(catRow, null, friends), catRow, catRow);
        // A picked friend shows as a selected check mark.
        assertTrue(friends.getAdapter().getView(catRow, null, friends).findViewById(R.id.iv_check).isSelected());

        ((EditText) create.findViewById(R.id.et_group_name)).setText("新建的群");
        create.findViewById(R.id.headbar_right_btn).performClick();
        // Creating the group is remote, so the test waits for the chat to be started before
        // following it.
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        ChatActivity chat = follow(create, ChatActivity.class);
        ChatCloud.Group group = ChatCloud.get().getGroup(chat.getToChatUsername());
        assertEquals("新建的群", group.name);
        // The user who created the group owns it.
        assertEquals(ann, group.owner);
        assertTrue(create.isFinishing());
    }
}
