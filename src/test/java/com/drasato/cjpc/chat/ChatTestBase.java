package com.drasato.cjpc.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.chat.activity.*;
import com.easemob.EMCallBack;
import com.easemob.chat.*;
import com.easemob.cloud.ChatCloud;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

import server.AccountEndpoints;

/**
 * Helpers of the chat tests: users signed in to the app and to chat, groups made through the
 * stand-in server, messages of other users sent through the chat server, screens followed.
 */
public abstract class ChatTestBase extends AppTestBase {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000) * 100);
    static final String PASSWORD = "123456";

    /** A new user, signed in to the app and to chat; the user id. */
    static String newUser() {
        return signIn(String.format("135%08d", PHONES.incrementAndGet()));
    }

    /** Signs the phone's user in to the app (registering it when new) and to chat; the user id. */
    static String signIn(String phone) {
        String id = loginAs(phone, PASSWORD);
        ChatCloud.get().registerUser(id, PASSWORD);
        final boolean[] done = new boolean[1];
        EMChatManager.getInstance().login(id, PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitUntil(() -> done[0]);
        return id;
    }

    static String phoneOf(String userId) {
        return AccountEndpoints.byId(server, userId).phone;
    }

    /** Signs the user in again (after others were). */
    static void relogin(String userId) {
        signIn(phoneOf(userId));
    }

    /** Posts to the stand-in server as the signed-in user; the answer. */
    static JsonObject call(String path, String... nameValues) {
        return JsonParser.parseString(post(path, nameValues)).getAsJsonObject();
    }

    /** A group of the relation, created by the signed-in user; its groupNo. */
    static String createGroup(String relationId, String name, String... invited) {
        JsonObject answer = call("group/create", "groupName", name, "descscription", "简介" + name, "relationId", relationId,
                "relationName", "学校", "groupType", "0", "userIds", String.join(",", invited));
        assertTrue(answer.toString(), answer.get("result").getAsBoolean());
        return answer.getAsJsonObject("respObject").getAsJsonObject("group").get("groupNo").getAsString();
    }

    /** A group of the owner with the member in it; the member is signed in afterwards. */
    static String groupWith(String owner, String member, String relationId) {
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
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The screen the activity started last, opened as Android would; it must be of that class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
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
        if (dialog == null) {
            dialog = asked.intent.getComponent().getClassName().endsWith("ExitGroupDialog")
                    ? open(ExitGroupDialog.class, asked.intent) : open(AlertDialog.class, asked.intent);
        }
        dialog.findViewById(button).performClick();
        shadowOf(from).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** A row of the list's adapter (header rows not counted), as the list would show it. */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
