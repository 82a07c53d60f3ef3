/*
 * Shows and sends the messages of one chat-server conversation chosen by the intent extras.
 * onCreate resolves the conversation id and opens its EMConversation. onResume and onPause bracket
 * the time the screen listens for chat events and is recorded as the shown conversation, so the
 * two must stay paired. Every outgoing message goes through send(), which tags it with the
 * conversation and the sender's nick and avatar, then redraws the list when the server answers.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.adapter.MessageAdapter;
import com.drasato.cjpc.chat.adapter.VoicePlayClickListener;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * The chat screen: the messages of one conversation (a group chat, or a single chat with one
 * user), with text input and press-to-talk voice messages. Extras: chatType (1 single chat, 2
 * group chat), groupId (group chat) or userId (single chat), userName (the title). In a group chat
 * the head bar's right button opens the group's details.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

    /**
     * Values of the chatType extra; a missing extra is read as a single chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    /**
     * Request code of the block-user confirm dialog, matched in onActivityResult.
     */
    private static final int REQUEST_BLOCK_USER = 1;

    /** The chat screen while it exists; the group screens close it when the group is left. */
    public static ChatActivity instance;

    /** The voice message playing now, if any. */
    public String playMsgId;

    private int chatType;
    private String toChatUsername;
    private EMConversation conversation;
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;
    private View textModeBar;
    private View pressToSpeak;
    private View voiceModeButton;
    private View keyboardModeButton;
    View recordingHint;
    TextView recordingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chat);
        instance = this;

        // With the CHATTYPE_SINGLE default, a caller that omits chatType must supply userId.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        String title = getIntent().getStringExtra("userName");
        if (chatType == CHATTYPE_GROUP) {
            toChatUsername = getIntent().getStringExtra("groupId");
        } else {
            toChatUsername = getIntent().getStringExtra("userId");
        }
        HeadBar headBar = (HeadBar) findViewById(R.id.headbar);
        // Falls back to the raw id when no userName is given.
        headBar.setTitle(TextUtils.isEmpty(title) ? toChatUsername : title);
        headBar.setListener(this);
        if (chatType != CHATTYPE_GROUP) {
            // 单聊：右上角把对方拉黑
            ((TextView) findViewById(R.id.headbar_right_btn)).setText(R.string.chat_block_user);
        }

        listView = (ListView) findViewById(R.id.list);
        input = (EditText) findViewById(R.id.et_sendmessage);
        textModeBar = findViewById(R.id.edittext_layout);
        pressToSpeak = findViewById(R.id.btn_press_to_speak);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        recordingHint = findViewById(R.id.recording_container);
        recordingText = (TextView) findViewById(R.id.recording_hint);
        findViewById(R.id.btn_send).setOnClickListener(this);
        voiceModeButton.setOnClickListener(this);
        keyboardModeButton.setOnClickListener(this);
        pressToSpeak.setOnTouchListener(new PressToSpeakListener(this));

        // The group flag must agree with chatType, so the SDK opens the right kind of conversation
        // for this id.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername, chatType == CHATTYPE_GROUP);
        // Cleared here and again in onResume, so messages seen while the screen is open are not
        // left counted as unread.
        conversation.resetUnreadMsgCount();
        adapter = new MessageAdapter(this, toChatUsername);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    /** The user name or group id of this conversation. */
    public String getToChatUsername() {
        return toChatUsername;
    }

    public int getChatType() {
        return chatType;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so onEvent runs only while the screen is in
        // front.
        EMChatManager.getInstance().registerEventListener(this);
        // Marks this conversation as the one on screen; onPause clears it with null.
        ChatSessionHolder.getInstance().setShownConversation(toChatUsername);
        conversation.resetUnreadMsgCount();
        adapter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
        ChatSessionHolder.getInstance().setShownConversation(null);
        // Stops a voice clip that is playing, so it does not go on after the screen leaves the
        // front.
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer chat screen has replaced it, since each
        // ChatActivity sets instance in its own onCreate.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        EMMessage message = (EMMessage) event.getData();
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            // For group messages the conversation is the recipient, the group; for single chats it
            // is the sender. For example, a message from user u2 in group g1 yields g1.
            String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            // New messages of other conversations leave this screen unchanged.
            if (toChatUsername.equals(conversationId)) {
                conversation.resetUnreadMsgCount();
                refreshSelectLast();
            }
        } else {
            // Any other event redraws the list without scrolling to the end.
            adapter.refresh();
        }
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        } else if (v.getId() == R.id.headbar_right_btn) {
            if (chatType == CHATTYPE_GROUP) {
                // 群资料；已在群聊中，不再显示进入群聊按钮
                startActivity(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername).putExtra("fromType", 1));
            } else {
                // A single chat instead asks for confirmation before blacklisting; the answer
                // comes back to onActivityResult.
                startActivityForResult(new Intent(this, AlertDialog.class).putExtra("cancel", true)
                        .putExtra("msg", getString(R.string.chat_block_user_confirm)), REQUEST_BLOCK_USER);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BLOCK_USER && resultCode == RESULT_OK) {
            // 拉黑后不再收到对方的消息
            try {
                // The screen closes only after the blacklist call succeeds; if it throws, the user
                // stays in the chat and sees a toast.
                EMContactManager.getInstance().addUserToBlackList(toChatUsername, false);
                finish();
            } catch (Exception e) {
                Toast.makeText(this, R.string.chat_block_user_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Passes the raw input; sendText decides whether it is blank.
                sendText(input.getText().toString());
                break;
            case R.id.btn_set_mode_voice:
                // Voice mode hides the text bar and the voice switch and shows the keyboard switch
                // and the press-to-speak button; the keyboard case reverses all four.
                textModeBar.setVisibility(View.GONE);
                voiceModeButton.setVisibility(View.GONE);
                keyboardModeButton.setVisibility(View.VISIBLE);
                pressToSpeak.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_set_mode_keyboard:
                textModeBar.setVisibility(View.VISIBLE);
                voiceModeButton.setVisibility(View.VISIBLE);
                keyboardModeButton.setVisibility(View.GONE);
                pressToSpeak.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** Sends the text; blank text is not sent. */
    void sendText(String text) {
        // Only the check trims: " hi " is sent with its spaces, while "   " returns early and
        // leaves the input as it is.
        if (text.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        send(message);
        // Cleared only after the message has been handed to send().
        input.setText("");
    }

    /** Sends a recorded clip of the given length in seconds. */
    void sendVoice(File file, int length) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new VoiceMessageBody(file, length));
        send(message);
    }

    /** Sends (or sends again) a message of this conversation; the list follows its status. */
    public void send(EMMessage message) {
        // Messages are single-chat unless told otherwise, so a group chat must set this before
        // sending.
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The recipient is always this screen's conversation, so a message sent again from the
        // list goes to the same place.
        message.setReceipt(toChatUsername);
        // Nick and avatar travel as message attributes. The avatar is added only when a stored
        // login user with a profile exists.
        message.setAttribute("nick", myNick());
        LoginUserDto user = LoginSession.loadLoginUser(this);
        if (user != null && user.respObject != null && user.respObject.user != null) {
            message.setAttribute("avatar", user.respObject.user.userPhoto);
        }
        // Both outcomes redraw the list so the row reflects the send result; progress reports are
        // ignored.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                adapter.refresh();
            }

            @Override
            public void onError(int code, String error) {
                adapter.refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Redraws at once, so the new message shows at the bottom before the server answers.
        refreshSelectLast();
    }

    /**
     * Returns the first one present: the app's current nick, then the stored login user's name,
     * then the chat client's current user id.
     */
    private String myNick() {
        if (!TextUtils.isEmpty(LLXApplication.currentUserNick)) {
            return LLXApplication.currentUserNick;
        }
        LoginUserDto user = LoginSession.loadLoginUser(this);
        if (user != null && user.respObject != null && user.respObject.user != null) {
            return user.respObject.user.userName;
        }
        return EMChatManager.getInstance().getCurrentUser();
    }

    /**
     * Redraws and scrolls to the last row; the count check avoids setSelection(-1) on an empty
     * conversation.
     */
    private void refreshSelectLast() {
        adapter.refresh();
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }
}
