/*
 * Tests the chat settings page opened by OtherActivity with typeId 12: its notification and sound
 * switches, the user blacklist, the diagnosis page, the offline push nick and logging out of chat.
 * The switches write to the shared model in ChatSessionHolder and to EMChatManager's options, and
 * the page reads them back when it opens again, so restoreSettings turns them all back on after
 * each test. Effects are checked on the model, the notifier, ChatCloud or EMChatManager.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.*;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The chat notice settings, the blacklist, diagnosis, the push nick, and logging out of chat. */
public class NoticeSettingsTest extends ChatTestBase {

    /**
     * typeId 12 opens the chat settings page that every test here works on.
     */
    private static OtherActivity settings() {
        return open(OtherActivity.class, new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("typeId", 12));
    }

    /**
     * The model keeps its settings across tests, so notification, sound and speaker are turned
     * back on after each one.
     */
    @After
    public void restoreSettings() {
        ChatSessionHolder.getInstance().getModel().setNotificationEnabled(true);
        ChatSessionHolder.getInstance().getModel().setSoundEnabled(true);
        ChatSessionHolder.getInstance().getModel().setSpeakerEnabled(true);
    }

    // The switches show and change the chat settings; with notices off the sound and vibrate rows go
    @Test
    public void theSwitchesChangeTheChatSettings() throws Exception {
        String me = newUser();
        OtherActivity page = settings();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_switch_open_notification).getVisibility());
        // The logout button's label ends with the signed-in user's id in parentheses.
        assertTrue(text(page, R.id.btn_logout).endsWith("(" + me + ")"));

        // Turning sound off changes both the model and the chat SDK's options.
        page.findViewById(R.id.rl_switch_sound).performClick();
        assertFalse(ChatSessionHolder.getInstance().getModel().isSoundEnabled());
        assertFalse(EMChatManager.getInstance().getChatOptions().getNoticedBySound());
        page.findViewById(R.id.rl_switch_notification).performClick();
        assertFalse(ChatSessionHolder.getInstance().getModel().isNotificationEnabled());
        // With notices off the sound row is hidden, and the closed indicator shows.
        assertEquals(View.GONE, page.findViewById(R.id.rl_switch_sound).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_switch_close_notification).getVisibility());

        // with notices off a new message is not notified
        String other = newUser();
        String groupNo = createGroup("rel-o18", "通知群");
        join(groupNo, me);
        relogin(me);
        // The notifier's count is reset so only this message can count.
        ChatSessionHolder.getInstance().getNotifier().reset();
        groupText(other, groupNo, "静音");
        waitUntil(() -> EMChatManager.getInstance().getUnreadMsgsCount() == 1);
        // The message arrives as unread, yet no notification is made.
        assertEquals(0, ChatSessionHolder.getInstance().getNotifier().getNotifyCount());

        // the page opens again with the saved state
        OtherActivity again = settings();
        // A new page shows both switches off, read from the saved state.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_close_notification).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_close_sound).getVisibility());
    }

    // the blacklist lists the users this user blocked (they cannot write to this user); a tap takes one off
    @Test
    public void theBlacklistKeepsAUsersMessagesOut() throws Exception {
        String pest = newUser();
        String me = newUser();
        // Once blocked, the chat server refuses messages from this user, so send throws.
        EMContactManager.getInstance().addUserToBlackList(pest, false);
        ChatCloud.Message m = new ChatCloud.Message();
        m.msgId = "pest-" + System.nanoTime();
        m.from = pest;
        m.to = me;
        m.type = "txt";
        m.text = "hi";
        assertThrows(ChatCloud.CloudException.class, () -> ChatCloud.get().send(m));

        OtherActivity page = settings();
        page.findViewById(R.id.ll_black_list).performClick();
        BlacklistActivity blacklist = follow(page, BlacklistActivity.class);
        ListView list = (ListView) blacklist.findViewById(R.id.list);
        // The count is right at once; the name is awaited separately.
        assertEquals(1, list.getAdapter().getCount());
        waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.name)
                .startsWith("用户"));
        // Tapping a row takes that user off the blacklist, leaving the empty page.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, blacklist.findViewById(R.id.empty_page).getVisibility());
        // The same message now goes through and arrives.
        ChatCloud.get().send(m);
        waitUntil(() -> EMChatManager.getInstance().getConversation(pest).getMsgCount() == 1);
    }

    // diagnosis shows the chat session; the push nick is set on the chat server
    @Test
    public void diagnosisAndThePushNick() {
        String me = newUser();
        OtherActivity page = settings();
        page.findViewById(R.id.ll_diagnose).performClick();
        DiagnoseActivity diagnose = follow(page, DiagnoseActivity.class);
        assertEquals(me, text(diagnose, R.id.tv_user));
        // The diagnosis page shows the signed-in user and a connected session.
        assertEquals(diagnose.getString(R.string.diagnose_connected), text(diagnose, R.id.tv_connection));

        page.findViewById(R.id.ll_set_push_nick).performClick();
        OfflinePushNickActivity nick = follow(page, OfflinePushNickActivity.class);
        ((EditText) nick.findViewById(R.id.et_input_nickname)).setText("小明");
        nick.findViewById(R.id.headbar_right_btn).performClick();
        waitUntil(nick::isFinishing);
        // Saving finishes the page once the nick is set on the chat server.
        assertEquals("小明", ChatCloud.get().getNick(me));
    }

    // logging out of chat leads to the login page; the chat session is gone
    @Test
    public void loggingOutOfChatLeadsToTheLoginPage() {
        newUser();
        OtherActivity page = settings();
        page.findViewById(R.id.btn_logout).performClick();
        // Logging out starts the landing page, so the test waits for that start before checking
        // it.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }
}
