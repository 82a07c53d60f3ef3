/*
 * Tests two chat rules through the real screens. First, the group list shows 20 groups and fetches
 * the 21st only once it is scrolled to its end and goes idle. Second, a text sent to a group the
 * signed-in user never joined ends with FAIL status, and its row shows the status view. Each test
 * signs in new users through ChatTestBase. The second test creates the group as one user, then
 * switches to another.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.easemob.chat.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the chat jobs rest on: paging, and sending to a group the user is not in. */
public class ChatRulesTest extends ChatTestBase {

    // a page of 20 groups lets the list ask for the next page when scrolled to its end
    @Test
    public void theGroupListPages() {
        newUser();
        // 21 groups are one more than a page, so there is a second page to load.
        for (int i = 0; i < 21; i++) {
            createGroup("rel-page", "群" + i);
        }
        GroupListActivity list = open(GroupListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class)
                .putExtra("relationId", "rel-page").putExtra("relationName", "分页").putExtra("groupType", 0));
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        waitUntil(() -> rows(lv) == 20);
        // Scrolls by half the list's height until the last row shows, stopping after 40 steps so a
        // list that cannot scroll does not loop forever.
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
        // This second newUser() signs in someone outside the group, who then opens the group's
        // chat.
        newUser();
        ChatActivity chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("groupId", groupNo));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("能发吗");
        chat.findViewById(R.id.btn_send).performClick();
        // The message is taken right after sending and then watched until its status turns FAIL.
        EMMessage sent = EMChatManager.getInstance().getConversation(groupNo).getLastMessage();
        waitUntil(() -> sent.status == EMMessage.Status.FAIL);
        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.msg_status).getVisibility());
    }

}
