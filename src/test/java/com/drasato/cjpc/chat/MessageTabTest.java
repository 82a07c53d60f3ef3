package com.drasato.cjpc.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.AlertDialog;
import com.drasato.cjpc.chat.activity.ChatActivity;
import com.drasato.cjpc.chat.activity.MyGroupsActivity;
import com.drasato.cjpc.chat.activity.PendingListActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.cloud.ChatCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** C17 and C20: the home's "消息" tab with the contact list, applications and notifications, my groups. */
public class MessageTabTest extends ChatTestBase {

    private static MainActivity2 messageTab() {
        Intent intent = new Intent().putExtra(MainActivity2.EXTRA_TAB, MainActivity2.TAB_MESSAGE);
        return Robolectric.buildActivity(MainActivity2.class, intent).setup().visible().get();
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name(list, i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // C17: the contact list shows the special rows, then the friends; the search filters; a friend opens a chat
    @Test
    public void theContactListLeadsToASingleChat() {
        String cat = signIn("13800000003");
        signIn("13800000002");
        MainActivity2 home = messageTab();
        ListView list = (ListView) home.findViewById(R.id.list);
        waitUntil(() -> rowOf(list, "用户0003") >= 0);
        assertEquals(home.getString(R.string.Application_and_notify), name(list, 0));
        assertEquals(home.getString(R.string.my_group_chats), name(list, 1));

        ((EditText) home.findViewById(R.id.query)).setText("用户0003");
        waitUntil(() -> rows(list) == 1);
        assertEquals("用户0003", name(list, 0));
        ((EditText) home.findViewById(R.id.query)).setText("");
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
        ShadowActivity.IntentForResult asked = startedForResult(chat, AlertDialog.class);
        AlertDialog dialog = open(AlertDialog.class, asked.intent);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(cat));
        assertTrue(chat.isFinishing());
        EMContactManager.getInstance().getBlackListUsernames();
        try {
            EMContactManager.getInstance().deleteUserFromBlackList(cat);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // C20: an invitation waits with a red dot; accepting it joins the group, which my groups then list
    @Test
    public void anInvitationIsAcceptedFromTheList() {
        String invited = newUser();
        newUser();
        String groupNo = createGroup("rel-c20", "邀请群", invited);
        relogin(invited);
        MainActivity2 home = messageTab();
        ListView list = (ListView) home.findViewById(R.id.list);
        waitUntil(() -> row(list, 0).findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE);

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        PendingListActivity pendings = follow(home, PendingListActivity.class);
        ListView rows = (ListView) pendings.findViewById(R.id.list);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        View invitation = rows.getAdapter().getView(0, null, rows);
        assertEquals("邀请你加入群聊“邀请群”", ((TextView) invitation.findViewById(R.id.message)).getText().toString());
        invitation.findViewById(R.id.user_state).performClick();
        waitUntil(() -> !((Button) rows.getAdapter().getView(0, null, rows).findViewById(R.id.user_state)).isEnabled());
        assertEquals(pendings.getString(R.string.Has_agreed_to),
                ((Button) rows.getAdapter().getView(0, null, rows).findViewById(R.id.user_state)).getText().toString());
        assertTrue(ChatCloud.get().getGroup(groupNo).members.contains(invited));

        pendings.findViewById(R.id.headbar_right_btn).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 0);

        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        MyGroupsActivity groups = follow(home, MyGroupsActivity.class);
        ListView mine = (ListView) groups.findViewById(R.id.list);
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        assertEquals(groupNo, follow(groups, ChatActivity.class).getToChatUsername());
    }
}
