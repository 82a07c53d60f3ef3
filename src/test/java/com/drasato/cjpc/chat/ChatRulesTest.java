package com.drasato.cjpc.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.chat.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the chat jobs rest on: who may do what to a group, paging, sending, chat sign-in. */
public class ChatRulesTest extends ChatTestBase {

    private static String error(JsonObject answer) {
        assertFalse(answer.toString(), answer.get("result").getAsBoolean());
        return answer.get("errorMsg").getAsString();
    }

    // only the owner removes others or dissolves; the owner cannot leave; an unknown group is refused
    @Test
    public void groupEndpointsCheckWhoAsks() {
        String member = newUser();
        String other = newUser();
        String owner = newUser();
        String groupNo = createGroup("rel-rules", "规则群");
        join(groupNo, member);
        join(groupNo, other);
        assertEquals("群主不能退出群，请解散该群", error(call("group/delUser", "groupNo", groupNo, "userIds", owner)));
        relogin(member);
        assertEquals("只有群主可以移除成员", error(call("group/delUser", "groupNo", groupNo, "userIds", other)));
        assertEquals("只有群主可以解散群", error(call("group/del", "groupNo", groupNo)));
        assertEquals("群组不存在", error(call("group/addUser", "groupNo", "404", "userIds", member)));
        JsonObject group = call("group/get", "groupNo", groupNo).getAsJsonObject("respObject");
        assertEquals(3, group.getAsJsonArray("users").size());
        assertEquals(owner, group.getAsJsonObject("groupCreate").get("uuid").getAsString());
    }

    // a page of 20 groups lets the list ask for the next page when scrolled to its end
    @Test
    public void theGroupListPages() {
        newUser();
        for (int i = 0; i < 21; i++) {
            createGroup("rel-page", "群" + i);
        }
        GroupListActivity list = open(GroupListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class)
                .putExtra("relationId", "rel-page").putExtra("relationName", "分页").putExtra("groupType", 0));
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        waitUntil(() -> rows(lv) == 20);
        for (int i = 0; i < 40 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(lv) == 21);
    }

    // a message to a group the user is not in fails; the row offers sending it again
    @Test
    public void aMessageToAGroupOfOthersFails() {
        newUser();
        String groupNo = createGroup("rel-fail", "别人的群");
        newUser();
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("groupId", groupNo));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("能发吗");
        chat.findViewById(R.id.btn_send).performClick();
        EMMessage sent = EMChatManager.getInstance().getConversation(groupNo).getLastMessage();
        waitUntil(() -> sent.status == EMMessage.Status.FAIL);
        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.msg_status).getVisibility());
    }

    // chat sign-in checks the password the server registered
    @Test
    public void chatSignInChecksThePassword() {
        String me = newUser();
        final int[] code = new int[1];
        EMChatManager.getInstance().login(me, "wrong", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int c, String message) {
                code[0] = c;
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitUntil(() -> code[0] != 0);
        assertEquals(EMError.INVALID_PASSWORD_USERNAME, code[0]);
        assertTrue(me.equals(EMChatManager.getInstance().getCurrentUser()));
    }
}
