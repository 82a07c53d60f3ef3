/*
 * Checks the post lists a user can reach and what their rows and bars do: a user's own list, a
 * school's, a topic's and the 学习圈 tab. Posts are written straight to the server with blog or call.
 * The test then waits for the list to fill and compares row text, row controls, toasts and server
 * replies. Each list keeps a non-post entry before and after its posts, so the loops skip two
 * adapter positions and the waits compare counts against those extras.
 */
package com.drasato.cjpc.studycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.chat.activity.GroupListActivity;
import com.drasato.cjpc.dialog.ShareDialog;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.main.view.TabBar;
import com.drasato.cjpc.studycircle.activity.StudyCircle4PersonActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4SchoolActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4TopicListActivity;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.studycircle.view.StudyCircleItemView;
import com.drasato.cjpc.topic.activity.HotTopicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lists of posts (a person's, a school's, a topic's, the 学习圈 tab) and what their rows and bars do. */
public class PostListsTest extends SocialTestBase {

    /**
     * Reaches the current user's own list through the myblogs entry on the me tab.
     */
    private static StudyCircle4PersonActivity myPosts() {
        MainActivity2 home = meTab();
        return follow(home, home.findViewById(R.id.myblogs), StudyCircle4PersonActivity.class);
    }

    @Test
    public void myPostsNewestFirst() {
        String me = newUser();
        // Written one after the other, so the second is newer and must be row 0.
        blog(me, "第一条动态");
        blog(me, "第二条动态");
        ListView list = list(myPosts());
        waitRows(list, 2);
        assertEquals("第二条动态", text(row(list, 0), R.id.tv_content));
        assertEquals("第一条动态", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void studyCircleTabListsEveryonesPostsOrTheFriends() {
        // DAN's post is written before the stranger's, so in the all-posts view the stranger's is
        // newer and comes first.
        blog(user(DAN), "好友的新动态");
        String stranger = newUser();
        blog(stranger, "陌生人的新动态");
        String ann = user(ANN);
        // Built directly, so the tab bar is switched by hand below.
        MainActivity2 home = Robolectric.setupActivity(MainActivity2.class);
        ((TabBar) home.findViewById(R.id.fragment_main_discoverfragment_tab_bar)).getChildAt(MainActivity2.TAB_STUDYCIRCLE).performClick();
        waitUntil(() -> home.findViewById(R.id.lv_content) != null);
        ListView list = list(home);
        // More than three entries means at least two posts besides the two non-post ones.
        waitUntil(() -> list.getAdapter().getCount() > 3);
        assertEquals("陌生人的新动态", text(row(list, 0), R.id.tv_content));
        assertEquals("好友的新动态", text(row(list, 1), R.id.tv_content));

        home.findViewById(R.id.rb_friends).performClick();
        // Once the friends view is on, DAN's post is on top because the stranger's newer post is
        // no longer listed.
        waitUntil(() -> "好友的新动态".equals(text(row(list, 0), R.id.tv_content)));
        String friends = call("getFriends", "userId", ann).toString();
        // Positions 1 through count minus 2 are the posts, and each creator id must appear in
        // ANN's friend list.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            // The id is matched with its quotes, so it cannot pass by being part of a longer id.
            assertTrue(friends.contains("\"" + ((StudyCircleItem) list.getItemAtPosition(i)).createId + "\""));
        }
    }

    @Test
    public void aSchoolsPosts() {
        String me = newUser();
        // Only this post names school sch002; the other names none, and its text holds the word
        // the loop checks for.
        blog(me, "校园印象：图书馆很大", "schoolIds", "sch002");
        blog(me, "与学校无关");
        // nothing in the app opens this list yet: it is started as a school page would start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyCircle4SchoolActivity.class).putExtra("schoolId", "sch002");
        ListView list = list(Robolectric.buildActivity(StudyCircle4SchoolActivity.class, intent).setup().get());
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The two non-post entries are left out, so the loop stops two short of the count.
        for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
            assertFalse(text(row(list, i), R.id.tv_content).contains("无关"));
        }
    }

    @Test
    public void followedTopicPageFollowShareAndGroupChats() {
        blog(newUser(), "宿舍收纳小技巧", "topicIds", "topic-007");
        String me = newUser();
        // Marks topic-007 as followed for the new user, so it shows on their followed-topic list.
        call("collects", "collectType", "4", "collectIds", "topic-007");
        MainActivity2 home = meTab();
        HotTopicActivity topics = follow(home, home.findViewById(R.id.mytopic), HotTopicActivity.class);
        ListView topicList = list(topics);
        waitRows(topicList, 1);
        // Position 1 is the first topic row, the only topic followed.
        topicList.performItemClick(topicList.getChildAt(1), 1, 1);
        StudyCircle4TopicListActivity page = open(topics, StudyCircle4TopicListActivity.class);
        ListView posts = list(page);
        waitUntil(() -> posts.getAdapter().getCount() > 3);
        assertEquals("宿舍收纳小技巧", text(row(posts, 0), R.id.tv_content));
        // the page loads twice: the later answer's follow state must not undo the unfollow
        drainRequests();

        // The first press unfollows, as the toast and the server's list confirm; the second press
        // follows again.
        page.findViewById(R.id.rlt_collect).performClick();
        waitUntil(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(call("getUserCollectTopic", "userId", me).toString().contains("topic-007"));
        page.findViewById(R.id.rlt_collect).performClick();
        waitUntil(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.headbar_right_btn_container).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // Closed so that the page, not the dialog, gets the group-chat click next.
        share.dismiss();

        page.findViewById(R.id.tv_group_chat).performClick();
        Intent chats = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), chats.getComponent().getClassName());
        // The group list opens for this topic with its id, its name as stored on the server, and
        // group type 3.
        assertEquals("topic-007", chats.getStringExtra("relationId"));
        assertEquals("宿舍生活", chats.getStringExtra("relationName"));
        assertEquals(3, chats.getIntExtra("groupType", 0));
    }

    @Test
    public void commentInlineOnAListRow() {
        String me = newUser();
        String blogId = blog(me, "求推荐自习室");
        StudyCircle4PersonActivity page = myPosts();
        ListView list = list(page);
        waitRows(list, 1);
        // tv_comment on a row shows that row's comment count and also opens the inline comment
        // bar.
        row(list, 0).findViewById(R.id.tv_comment).performClick();
        View bar = bar(page);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((android.widget.EditText) bar.findViewById(R.id.emoji_titile_input)).setText("三楼安静，适合改null指针bug");
        bar.findViewById(R.id.emoji_title_send).performClick();
        waitUntil(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the bar hides, and the row count goes from empty to 1 without
        // the list being reopened.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("1", text(row(list, 0), R.id.tv_comment));
        assertEquals("三楼安静，适合改null指针bug", detail(blogId).getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void menuDeletesOwnPost() {
        String me = newUser();
        String blogId = blog(me, "这条要删掉");
        ListView list = list(myPosts());
        waitRows(list, 1);
        // the list asks for its first page twice: the later answer must not undo the deletion
        drainRequests();
        StudyCircleItemView row = row(list, 0);
        // The menu shows only on the author's own rows; its right button deletes the post.
        row.findViewById(R.id.iv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.right).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitRows(list, 0);
        // blog/get no longer answers with a true result for the deleted post.
        assertFalse(post("blog/get", "blogId", blogId).contains("\"result\":true"));
    }

    @Test
    public void othersPostsHaveNoMenu() {
        String author = newUser();
        blog(author, "别人的动态");
        // A second new user, so the author's list is seen by someone who did not write it.
        newUser();
        MainActivity2 home = meTab();
        ActivityNavigator.toBlogs(home, author, "作者");
        ListView list = list(open(home, StudyCircle4PersonActivity.class));
        waitRows(list, 1);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_menu).getVisibility());
    }
}
