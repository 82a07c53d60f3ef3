/*
 * Exercises voice playback and new-message notification in the chat screens. The messages come
 * from another user, sent through ChatCloud to a group both users are in. groupWith leaves the
 * second user signed in, so every screen is seen as that user. The voice test gives the downloaded
 * file a length with ShadowMediaPlayer, then taps the row to play, stop and replay on the
 * earpiece. The notifier tests read ChatSessionHolder's notifier count, the NotificationManager
 * shadow and the broadcasts recorded on the application.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.drasato.cjpc.chat.adapter.VoicePlayClickListener;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.UUID;

/** Voice messages in the chat, and the new-message notifier. */
public class ChatScreenTest extends ChatTestBase {

    /**
     * chatType 2 with a groupId opens the group conversation, under the fixed title passed as
     * userName.
     */
    private static ChatActivity groupChat(String groupNo) {
        return open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userName", "群").putExtra("chatType", 2).putExtra("groupId", groupNo));
    }

    /** A voice clip of another user, uploaded to the chat server and sent to the group. */
    private static void groupVoice(String from, String groupNo, int seconds) throws Exception {
        ChatCloud.Message m = new ChatCloud.Message();
        m.msgId = UUID.randomUUID().toString();
        m.from = from;
        m.to = groupNo;
        m.chatType = 1;
        m.type = "voice";
        // Only a few bytes are uploaded, and the clip's length comes from the seconds field rather
        // than from the file.
        m.fileUrl = ChatCloud.get().upload(new byte[]{'#', '!', 'A', 'M', 'R'});
        m.length = seconds;
        m.time = System.currentTimeMillis();
        ChatCloud.get().send(m);
    }

    // a received voice clip shows unheard, plays on a tap (speaker on) and stops on a second tap;
    // with the speaker off it plays to its end on the earpiece
    @Test
    public void aReceivedVoiceMessagePlays() throws Exception {
        String other = newUser();
        String me = newUser();
        String groupNo = groupWith(other, me, "rel-voice-" + UUID.randomUUID());
        ChatActivity chat = groupChat(groupNo);
        groupVoice(other, groupNo, 3);
        ListView list = (ListView) chat.findViewById(R.id.list);
        // Waits until the single incoming message has reached the list.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        EMMessage message = EMChatManager.getInstance().getConversation(groupNo).getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, message.status);
        String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
        // The file's local path gets a 3000 ms duration in ShadowMediaPlayer, so playback can
        // start and end in test time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3\"", text(row, R.id.tv_length));
        View badge = row.findViewById(R.id.iv_unread_voice);
        assertEquals(View.VISIBLE, badge.getVisibility());
        row.findViewById(R.id.ll_voice).performClick();
        assertTrue(VoicePlayClickListener.isPlaying);
        assertEquals(message.getMsgId(), chat.playMsgId);
        assertTrue(message.isListened());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        AudioManager audio = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
        // With the speaker setting on, which the test restores at its end, the clip plays through
        // the speakerphone.
        assertTrue(audio.isSpeakerphoneOn());

        // A freshly built row for the same message is tapped again, which stops playback and
        // clears playMsgId.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_voice).performClick();
        assertFalse(VoicePlayClickListener.isPlaying);
        assertNull(chat.playMsgId);

        // speaker off: the clip plays on the earpiece, and normal audio comes back when it ends
        ChatSessionHolder.getInstance().getModel().setSpeakerEnabled(false);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_voice).performClick();
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        // Four seconds of looper time outlast the 3000 ms clip, so playback completes and the
        // audio mode goes back to MODE_NORMAL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(VoicePlayClickListener.isPlaying);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // The setting lives in the session model shared through getInstance(), so it is put back
        // for the tests that follow.
        ChatSessionHolder.getInstance().getModel().setSpeakerEnabled(true);
    }

    // after a phone sign-in, a group message's notification opens the chat under the group's name
    @Test
    public void aGroupNotificationOpensTheChatUnderTheGroupsName() throws Exception {
        String other = newUser();
        String me = newUser();
        String relation = "rel-note-" + UUID.randomUUID();
        String groupNo = groupWith(other, me, relation);
        // appStart() signs everyone out and walks the first start. The login form then signs in
        // the member's phone, so the notification follows a real sign-in.
        phoneSignIn(appStart(), phoneOf(me));
        groupText(other, groupNo, "你好");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        // The notification's PendingIntent is unwrapped to the intent it would start. The chat it
        // opens must carry 群 plus the relation id as its title, the name groupWith gave the group.
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("群" + relation, text(open(ChatActivity.class, tapped), R.id.headbar_title));
    }

    // a message for a conversation not on screen is notified; any screen coming to the front resets it
    @Test
    public void newMessagesAreNotifiedUntilAScreenComesToTheFront() throws Exception {
        String other = newUser();
        String me = newUser();
        String groupNo = groupWith(other, me, "rel-voice-" + UUID.randomUUID());
        // Clears counts left by earlier tests so the counts below start from zero.
        ChatSessionHolder.getInstance().getNotifier().reset();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Broadcasts already recorded are counted, so the first one caused by these messages can
        // be found by index.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        groupText(other, groupNo, "你好");
        groupText(other, groupNo, "在吗");
        waitUntil(() -> ChatSessionHolder.getInstance().getNotifier().getNotifyCount() == 2);
        // Two messages give one notification and a notify count of two.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(2, EMChatManager.getInstance().getUnreadMsgsCount());
        assertEquals(ChatSessionHolder.ACTION_CHAT_MSG_COUNT, shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(broadcasts).getAction());

        // Bringing any screen to the front resets the notifier; DiagnoseActivity is opened here
        // with a plain intent.
        open(DiagnoseActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiagnoseActivity.class));
        assertEquals(0, ChatSessionHolder.getInstance().getNotifier().getNotifyCount());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // the open chat of the conversation reads its messages without a notice
        ChatActivity chat = groupChat(groupNo);
        // Opening the conversation marks its two messages read.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        groupText(other, groupNo, "第三条");
        waitUntil(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 3);
        // A message that arrives while its chat is open leaves the notify count at zero.
        assertEquals(0, ChatSessionHolder.getInstance().getNotifier().getNotifyCount());
    }
}
