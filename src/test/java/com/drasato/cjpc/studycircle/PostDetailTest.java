/*
 * Drives the post-detail page against the server the tests share. openDetail goes from the me tab
 * to an author's post list and opens the newest post. Each test then acts on the detail's comment
 * list, input bar or header, and checks both the screen and the server's copy through
 * detail(blogId). In the comment list, adapter position 1 is the post itself and comments start at
 * position 2.
 */
package com.drasato.cjpc.studycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.dialog.ShareDialog;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.my.activity.PersonInfoActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4PersonActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircleDetailActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A post's detail from its list: comments, replies, deleting one's comment, praise, share. */
public class PostDetailTest extends SocialTestBase {

    /**
     * Set again by every openDetail call, so it holds the list of the latest author page.
     * commentReplyAndBackUpdatesTheList reads the comment count here after the second detail
     * closes.
     */
    private ListView posts;

    /** The author's posts, and the detail of the newest, loaded. */
    private StudyCircleDetailActivity openDetail(String authorId) {
        MainActivity2 home = meTab();
        ActivityNavigator.toBlogs(home, authorId, "");
        StudyCircle4PersonActivity page = open(home, StudyCircle4PersonActivity.class);
        posts = list(page);
        // Two adapter entries are not posts, as the minus-two loops in the other list tests also
        // allow, so a count above 2 means at least one post has loaded.
        waitUntil(() -> posts.getAdapter().getCount() > 2);
        // Position 1 is the first post row, which holds the newest post.
        posts.performItemClick(null, 1, 0);
        StudyCircleDetailActivity detail = open(page, StudyCircleDetailActivity.class);
        settle();
        return detail;
    }

    /**
     * Position 1 of the comment list is the post body, so its tv_content carries the post's text.
     */
    private static View header(ListView comments) {
        return comments.getAdapter().getView(1, null, comments);
    }

    /**
     * Whether the text is a plain comment or a reply depends on how the bar was last set, for
     * example by a row click as in the reply step below.
     */
    private static void send(StudyCircleDetailActivity detail, String text) {
        View bar = bar(detail);
        ((EditText) bar.findViewById(R.id.emoji_titile_input)).setText(text);
        bar.findViewById(R.id.emoji_title_send).performClick();
    }

    @Test
    public void commentReplyAndBackUpdatesTheList() {
        String friend = newUser();
        String me = newUser();
        String blogId = blog(me, "周末去爬山吗");
        StudyCircleDetailActivity detail = openDetail(me);
        ListView comments = list(detail);
        assertEquals("周末去爬山吗", text(header(comments), R.id.tv_content));

        // The text contains "null", so the check below shows it is displayed exactly as written.
        send(detail, "我先说一句：null");
        waitRows(comments, 1);
        assertEquals("我先说一句：null", text(comments.getAdapter().getView(2, null, comments), R.id.tv_content));
        // The friend's comment goes straight to the server, so the page is left and opened again
        // before it shows.
        call("comment/create", "masterId", blogId, "userId", friend, "content", "我去", "type", "0");
        detail.findViewById(R.id.headbar_left_btn).performClick();
        detail = openDetail(me);
        comments = list(detail);
        waitRows(comments, 2);

        // Position 3 is the second comment, the friend's; clicking it turns the bar into a reply,
        // as the hint shows.
        comments.performItemClick(null, 3, 0);
        assertEquals("回复  " + name(friend), ((EditText) detail.findViewById(R.id.emoji_titile_input)).getHint().toString());
        send(detail, "好的");
        waitRows(comments, 3);
        // Index 2 is the third comment, the reply just sent, and the server records whose comment
        // it answers.
        JsonArray all = detail(blogId).getAsJsonArray("comments");
        assertEquals(name(friend), all.get(2).getAsJsonObject().get("parentCreateName").getAsString());
        assertTrue(text(comments.getAdapter().getView(4, null, comments), R.id.tv_content).startsWith("回复" + name(friend)));

        detail.findViewById(R.id.headbar_left_btn).performClick();
        assertTrue(detail.isFinishing());
        settle();
        // There are now three comments (mine, the friend's and the reply), and the newest post's
        // row shows that total once the detail closes.
        assertEquals("3", text(row(posts, 0), R.id.tv_comment));
    }

    @Test
    public void deleteOwnComment() {
        String me = newUser();
        String blogId = blog(me, "说错话了");
        call("comment/create", "masterId", blogId, "userId", me, "content", "这条删掉", "type", "0");
        StudyCircleDetailActivity detail = openDetail(me);
        ListView comments = list(detail);
        waitRows(comments, 1);
        // Position 2 is the only comment, written by the post's author, so its popup offers
        // deletion.
        comments.performItemClick(null, 2, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.item_del).performClick();
        waitRows(comments, 0);
        assertEquals(0, detail(blogId).getAsJsonArray("comments").size());
    }

    @Test
    public void praiseShowsNamesThatOpenTheUser() {
        String me = newUser();
        String blogId = blog(me, "点个赞吧");
        StudyCircleDetailActivity detail = openDetail(me);
        View header = header(list(detail));
        header.findViewById(R.id.tv_praise).performClick();
        TextView likes = (TextView) header.findViewById(R.id.tv_like_users);
        waitUntil(() -> likes.getVisibility() == View.VISIBLE);
        assertTrue(likes.getText().toString().endsWith(name(me)));
        assertEquals("1", detail(blogId).get("praiseCount").getAsString());
        // Each praising name is its own ClickableSpan; with one praise, the first span is mine.
        ClickableSpan[] names = ((Spanned) likes.getText()).getSpans(0, likes.length(), ClickableSpan.class);
        names[0].onClick(likes);
        Intent person = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(me, person.getStringExtra("userId"));
    }

    @Test
    public void sharePost() {
        String me = newUser();
        blog(me, "分享这条");
        StudyCircleDetailActivity detail = openDetail(me);
        detail.findViewById(R.id.headbar_right_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
    }
}
