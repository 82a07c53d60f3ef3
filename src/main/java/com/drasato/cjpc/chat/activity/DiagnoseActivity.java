/*
 * Shows a snapshot of the chat client's state, read from the chat manager singletons each time the
 * screen resumes rather than once at creation. Returning to it after a login or reconnect
 * therefore shows fresh values. onCreate only inflates the layout and wires the head bar, whose
 * left button closes the screen.
 */
package com.drasato.cjpc.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.main.view.HeadBar;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;

/**
 * Chat diagnosis: who is logged in to chat, whether the connection is up, and how many
 * conversations, unread messages and groups this device holds.
 */
public class DiagnoseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_diagnose);
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager chat = EMChatManager.getInstance();
        // A null current user means no chat login, so the screen shows a not-logged-in label
        // instead of an empty line.
        String user = chat.getCurrentUser();
        ((TextView) findViewById(R.id.tv_user)).setText(user == null ? getString(R.string.diagnose_not_logged_in) : user);
        ((TextView) findViewById(R.id.tv_connection)).setText(chat.isConnected() ? R.string.diagnose_connected : R.string.diagnose_disconnected);
        // Counts the stored messages over all conversations. For example, two conversations
        // holding 3 and 5 messages give 8, which is formatted together with the conversation count
        // and the unread count.
        int messages = 0;
        for (EMConversation conversation : chat.getAllConversations().values()) {
            messages += conversation.getMsgCount();
        }
        ((TextView) findViewById(R.id.tv_conversations)).setText(getString(R.string.diagnose_conversations,
                chat.getAllConversations().size(), messages, chat.getUnreadMsgsCount()));
        ((TextView) findViewById(R.id.tv_groups)).setText(String.valueOf(EMGroupManager.getInstance().getAllGroups().size()));
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        }
    }
}
