/*
 * Robolectric tests of topic screens, each seeding data through the server before opening the
 * screen from the home activity. One follows two topics for a new user and unfollows one by long
 * press and dialog, checking list and server; one comments on a topic's post from its row; one
 * checks that 21 posts come as 20 then 1. Each calls drainRequests after the first load so a late
 * second answer cannot overwrite the change made next.
 */
package com.drasato.cjpc.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.studycircle.SocialTestBase;
import com.drasato.cjpc.studycircle.activity.StudyCircle4TopicListActivity;
import com.drasato.cjpc.topic.activity.HotTopicActivity;
import com.drasato.cjpc.topic.model.Topic;
import com.drasato.cjpc.view.widget.CustomListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Followed topics and unfollowing one; the paging of a topic's posts; commenting on one inline. */
public class TopicsTest extends SocialTestBase {

    @Test
    public void followedTopicsAndUnfollowByLongPress() {
        String me = newUser();
        // No userId is sent; the check against me's collected topics below depends on newUser's
        // sign-in being the latest.
        call("collects", "collectType", "4", "collectIds", "topic-005,topic-006");
        MainActivity2 home = meTab();
        HotTopicActivity topics = follow(home, home.findViewById(R.id.mytopic), HotTopicActivity.class);
        ListView list = list(topics);
        waitRows(list, 2);
        // the list loads twice (created and resumed): the later answer must not undo the removal
        drainRequests();
        assertEquals("关注的话题", text(topics.findViewById(R.id.headbar), R.id.headbar_title));
        // Long-presses position 1 with no view; the assertions that follow expect it to remove
        // topic-005.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In this dialog the button with id copy is the one that unfollows.
        dialog.findViewById(R.id.copy).performClick();
        waitRows(list, 1);
        String left = call("getUserCollectTopic", "userId", me).toString();
        assertFalse(left.contains("topic-005"));
        assertTrue(left.contains("topic-006"));
    }

    @Test
    public void commentOnATopicsPostInline() {
        String blogId = blog(newUser(), "Java里空值怎么判断", "topicIds", "topic-004");
        MainActivity2 home = meTab();
        Topic topic = new Topic();
        topic.uuid = "topic-004";
        ActivityNavigator.openTopicDetail(home, topic);
        StudyCircle4TopicListActivity page = open(home, StudyCircle4TopicListActivity.class);
        ListView list = list(page);
        // More than 3 rows means a post arrived, as this screen's list has three header and footer
        // rows (see the paging test).
        waitUntil(() -> list.getAdapter().getCount() > 3);
        // the list loads twice (view ready and refresh): the later answer must not undo the comment
        drainRequests();
        row(list, 0).findViewById(R.id.tv_comment).performClick();
        View bar = bar(page);
        ((android.widget.EditText) bar.findViewById(R.id.emoji_titile_input)).setText("null是没有对象");
        bar.findViewById(R.id.emoji_title_send).performClick();
        waitUntil(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(row(list, 0), R.id.tv_comment));
        assertEquals("null是没有对象", detail(blogId).getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aTopicsPostsComeTwentyAPageUntilTheLast() {
        String author = newUser();
        for (int i = 0; i < 21; i++) {
            // 21 posts: one more than the first page of 20.
            blog(author, "打卡第" + i + "天", "topicIds", "topic-012");
        }
        MainActivity2 home = meTab();
        Topic topic = new Topic();
        topic.uuid = "topic-012";
        topic.topic = "摄影作品";
        ActivityNavigator.openTopicDetail(home, topic);
        CustomListView list = (CustomListView) list(open(home, StudyCircle4TopicListActivity.class));
        waitRows(list, 20);
        drainRequests();
        // The adapter's last row is the footer; its first child is shown while more pages can
        // load.
        View footer = ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        list.setSelection(list.getAdapter().getCount() - 2);
        settle();
        // Scroll state 0 is idle; near the end this is what the test expects to load page two.
        list.onScrollStateChanged(list, 0);
        waitRows(list, 21);
        // A second idle with every post loaded must only hide the footer.
        list.onScrollStateChanged(list, 0);
        settle();
        assertEquals(21, list.getAdapter().getCount() - 3);
        assertEquals(View.GONE, footer.getVisibility());
    }
}
