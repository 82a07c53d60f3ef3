/*
 * Helpers for social tests that seed data by posting to the server's endpoints and then drive app
 * screens under Robolectric. call parses every answer as JSON and fails the test unless its result
 * is true; name, blog and detail read their values from that answer. Screens chain: meTab builds
 * the home activity, follow or open builds the activity that was started, and list, waitRows, row,
 * bar and text read it.
 */
package com.drasato.cjpc.studycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.R;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.studycircle.view.StudyCircleItemView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import server.AccountEndpoints;

/** Helpers of the social tests: users and posts made through the server, screens followed. */
public abstract class SocialTestBase extends AppTestBase {

    /** Friends of each other in data/friends.json (1 and 4 cannot part). */
    protected static final String ANN = "13800000001", BEN = "13800000002", CAT = "13800000003", DAN = "13800000004";
    /**
     * Shared by every test in the run and never reset, so each newUser gets a number no earlier
     * call used.
     */
    private static int phones = 100;

    /** Signs a new user in; the user id. */
    protected static String newUser() {
        // The first call signs in 13666000100, the next 13666000101; past 9999 the suffix outgrows
        // four digits.
        return loginAs("1366600" + String.format("%04d", phones++), "123456");
    }

    protected static String user(String phone) {
        return loginAs(phone, "123456");
    }

    /** Signs the user in again (after others were). */
    protected static void relogin(String userId) {
        // Sign-in goes by phone, so the phone is looked up from the user id first.
        user(AccountEndpoints.byId(server, userId).phone);
    }

    protected static String name(String userId) {
        // call has already failed the test if the answer's result was false, so userName is read
        // only from a successful answer.
        return call("getUser", "userId", userId).getAsJsonObject("respObject").get("userName").getAsString();
    }

    /** Lets the requests under way come back and be handled. */
    protected static void settle() {
        // Each round moves the main looper's clock 20 ms, running what is due, then sleeps 25 ms
        // of real time; 20 rounds give 400 ms of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; every later sleep then returns at once, so the
                // remaining rounds only idle the looper.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Posts to the stand-in server and checks it succeeded; the answer. */
    protected static JsonObject call(String path, String... nameValues) {
        JsonObject answer = JsonParser.parseString(post(path, nameValues)).getAsJsonObject();
        // The whole answer is the failure message; an answer without a result field throws
        // instead.
        assertTrue(answer.toString(), answer.get("result").getAsBoolean());
        return answer;
    }

    /** Creates a post of the user through the server; its uuid. */
    protected static String blog(String userId, String content, String... more) {
        // userId and content take the first four slots and the extra name-value pairs follow, e.g.
        // topicIds, topic-004 gives six entries.
        String[] form = new String[more.length + 4];
        form[0] = "userId";
        form[1] = userId;
        form[2] = "content";
        form[3] = content;
        System.arraycopy(more, 0, form, 4, more.length);
        call("blog/create", form);
        // Reads back page 1 of size 1 of the user's posts; the uuid is the new post's only if that
        // list puts it first, and an empty list makes get(0) throw.
        JsonArray mine = call("getBlogByUser", "userId", userId, "pageNo", "1", "pageSize", "1")
                .getAsJsonObject("respObject").getAsJsonArray("userBlogs");
        return mine.get(0).getAsJsonObject().get("uuid").getAsString();
    }

    protected static JsonObject detail(String blogId) {
        return call("blog/get", "blogId", blogId).getAsJsonObject("respObject");
    }

    /** The home screen on the "我的" tab. */
    protected static MainActivity2 meTab() {
        Intent intent = new Intent().putExtra(MainActivity2.EXTRA_TAB, MainActivity2.TAB_ME);
        return Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
    }

    /** Clicks the view, then starts the activity it opened; fails when it opened none of that class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, View click, Class<T> expected) {
        click.performClick();
        return open(from, expected);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Takes the next recorded intent off the queue, so each start can be opened once; a second
        // open for the same start fails as nothing started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the started intent so its extras reach onCreate; setup runs create through
        // resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_content);
    }

    /** Waits until the list shows the number of adapter rows. */
    protected static void waitRows(ListView list, int rows) {
        // Adapter counts include header and footer views; with three of them, 24 rows count as 21.
        waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    /** The post row at the adapter position, laid out. */
    protected static StudyCircleItemView row(ListView list, int position) {
        ViewGroup parent = list;
        // Positions skip header rows, and no view is given to reuse, so each call builds a new row
        // from the adapter's current data.
        View view = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, parent);
        return (StudyCircleItemView) view;
    }

    /** The screen's comment bar (rows of the post lists have a "bottom" view too). */
    protected static View bar(Activity activity) {
        // A breadth-first walk from the decor view returns the shallowest CommentEmojiView;
        // matching on type avoids ids that rows also use.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof com.drasato.cjpc.studycircle.view.CommentEmojiView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no comment bar");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
