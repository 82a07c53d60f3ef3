/*
 * Shared helpers for the chat tests, built on AppTestBase's loginAs and post. newUser and signIn
 * give a user signed in to both the app and chat, createGroup and groupWith build groups over
 * HTTP, and groupText sends other users' messages through ChatCloud. open, follow,
 * startedForResult and answer move through screens as Android would. Several helpers change who is
 * signed in: groupWith ends with the member signed in, and appStart signs everyone out. Lists are
 * read through their adapters, with header and footer rows left out.
 */
package com.drasato.cjpc.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.R;
import com.drasato.cjpc.appstart.GuideActivity;
import com.drasato.cjpc.appstart.WelcomePage;
import com.drasato.cjpc.chat.activity.*;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.main.view.TabBar;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.session.LoginSession;
import com.easemob.EMCallBack;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import server.AccountEndpoints;

/**
 * Helpers of the chat tests: users signed in to the app and to chat, groups made through the
 * stand-in server, messages of other users sent through the chat server, screens followed.
 */
public abstract class ChatTestBase extends AppTestBase {

    /**
     * Seeds phone numbers from the clock, so runs in a row seldom reuse one. The seed is a
     * multiple of 100: nanoTime ending in 437 starts at 43700, and the first newUser then gets
     * 13500043701.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 100);
    static final String PASSWORD = "123456";

    /** A new user, signed in to the app and to chat; the user id. */
    static String newUser() {
        return signIn(String.format("135%08d", PHONES.incrementAndGet()));
    }

    /** Signs the phone's user in to the app (registering it when new) and to chat; the user id. */
    static String signIn(String phone) {
        // The app's user id also serves as the chat user name, with the shared password, so the
        // chat login uses what the app sign-in returned.
        String id = loginAs(phone, PASSWORD);
        ChatCloud.get().registerUser(id, PASSWORD);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        final boolean[] done = new boolean[1];
        EMChatManager.getInstance().login(id, PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                // A failed chat login throws from the callback instead of leaving the wait below
                // to go on.
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitUntil(() -> done[0]);
        return id;
    }

    /** The landing page, reached from the app's first start (welcome page, guide) with nobody signed in. */
    static LandingPageActivity appStart() {
        // Forces the first-start path, so the welcome page leads to the guide, and signs out of
        // both the app and chat, so the landing page is reached with no session.
        UserPrefs.getInstance().setAppFirstStart(true);
        LoginSession.logout();
        ChatSessionHolder.getInstance().logout(true, null);
        // The chat logout finishes asynchronously, so the test waits for the current user to
        // clear.
        waitUntil(() -> EMChatManager.getInstance().getCurrentUser() == null);
        WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        GuideActivity guide = follow(welcome, GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Jumping straight to the last guide page without animation, then idling, puts btn_start
        // on screen before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_start).performClick();
        return follow(guide, LandingPageActivity.class);
    }

    /** The landing page's 登录 and the login form sign the phone's user in (registered when new); home, on 消息. */
    static MainActivity2 phoneSignIn(LandingPageActivity landing, String phone) {
        // Registers first, so the sign-in works for new and existing phones alike, and the answer
        // is ignored. The real name ends in the phone's last four digits: 13500043701 gives
        // 用户3701.
        post("regitserAction!doRegister.do", "userBean.user_mobiletel1", phone, "userBean.user_password", PASSWORD,
                "userBean.user_realname", "用户" + phone.substring(phone.length() - 4));
        landing.findViewById(R.id.tv_login).performClick();
        OtherActivity login = follow(landing, OtherActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitUntil(login::isFinishing);
        MainActivity2 home = follow(login, MainActivity2.class);
        ((TabBar) home.findViewById(R.id.fragment_main_discoverfragment_tab_bar)).getChildAt(MainActivity2.TAB_MESSAGE).performClick();
        // The message tab's content has loaded once a view with id list can be found.
        waitUntil(() -> home.findViewById(R.id.list) != null);
        return home;
    }

    static String phoneOf(String userId) {
        // Looks up the user's phone through AccountEndpoints by user id.
        return AccountEndpoints.byId(server, userId).phone;
    }

    /** Signs the user in again (after others were). */
    static void relogin(String userId) {
        // Makes the user the current app and chat session again, so later calls are made as that
        // user.
        signIn(phoneOf(userId));
    }

    /** Posts to the stand-in server as the signed-in user; the answer. */
    static JsonObject call(String path, String... nameValues) {
        return JsonParser.parseString(post(path, nameValues)).getAsJsonObject();
    }

    /** A group of the relation, created by the signed-in user; its groupNo. */
    static String createGroup(String relationId, String name, String... invited) {
        // Invited ids are sent together in one comma-separated field.
        JsonObject answer = call("group/create", "groupName", name, "descscription", "简介" + name, "relationId", relationId,
                "relationName", "学校", "groupType", "0", "userIds", String.join(",", invited));
        // The whole answer is the failure message, so a refused creation shows what the server
        // sent.
        assertTrue(answer.toString(), answer.get("result").getAsBoolean());
        return answer.getAsJsonObject("respObject").getAsJsonObject("group").get("groupNo").getAsString();
    }

    /** A group of the owner with the member in it; the member is signed in afterwards. */
    static String groupWith(String owner, String member, String relationId) {
        // The owner must be signed in to create the group, and the member is signed in afterwards,
        // so callers continue as the member.
        relogin(owner);
        String groupNo = createGroup(relationId, "群" + relationId);
        join(groupNo, member);
        relogin(member);
        return groupNo;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static void join(String groupNo, String userId) {
        assertTrue(call("group/addUser", "groupNo", groupNo, "userIds", userId).get("result").getAsBoolean());
    }

    /** A text message of another user, sent through the chat server to a group. */
    static void groupText(String from, String groupNo, String text) throws Exception {
        ChatCloud.Message m = new ChatCloud.Message();
        m.msgId = java.util.UUID.randomUUID().toString();
        m.from = from;
        m.to = groupNo;
        m.chatType = 1;
        m.type = "txt";
        m.text = text;
        m.time = System.currentTimeMillis();
        m.attributes.put("nick", "nick-" + from);
        ChatCloud.get().send(m);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // visible() attaches the activity's window, so its views can take clicks and be measured.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The screen the activity started last, opened as Android would; it must be of that class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's record, so each started screen
        // is followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The screen the activity started last for a result; it must be of that class. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Clicks a button of the dialog screen (opened from the request when null) and hands its result back. */
    static void answer(Activity from, ShadowActivity.IntentForResult asked, Activity dialog, int button) {
        // With no dialog given, one is opened from the requested intent: ExitGroupDialog when the
        // class name ends that way, AlertDialog otherwise.
        if (dialog == null) {
            dialog = asked.intent.getComponent().getClassName().endsWith("ExitGroupDialog")
                    ? open(ExitGroupDialog.class, asked.intent) : open(AlertDialog.class, asked.intent);
        }
        dialog.findViewById(button).performClick();
        // Feeds the dialog's result code and data back to the asking screen as Android would, so
        // its result handling runs.
        shadowOf(from).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** A row of the list's adapter (header rows not counted), as the list would show it. */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Positions skip the header rows, so position 0 is the first data row.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    static int rows(ListView list) {
        // Counts zero while no adapter is set, so a wait on the count can begin before the list is
        // filled.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
