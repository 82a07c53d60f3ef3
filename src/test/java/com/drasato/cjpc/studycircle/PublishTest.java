/*
 * Exercises the publish page and the pages it opens for a topic, pictures, a place, a friend and a
 * school, then checks the post the server stored. publishPage enters the editor from topic-001's
 * page, so the text starts with that topic's name. Each test adds to the post through a picker
 * page and returns to the editor. It then calls publish, which presses send, waits for the editor
 * to close and reads the author's newest post back.
 */
package com.drasato.cjpc.studycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.byakugallery.ui.ImagePagerActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.my.activity.MyFriendsActivity;
import com.drasato.cjpc.other.activity.CampusImpressionActivity;
import com.drasato.cjpc.studycircle.activity.LocationActivity;
import com.drasato.cjpc.studycircle.activity.PicturePickerActivity;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4PersonActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4TopicListActivity;
import com.drasato.cjpc.topic.activity.HotTopicActivity;
import com.drasato.cjpc.topic.model.Topic;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Writing a post with a topic, pictures, a place, a friend and a school. */
public class PublishTest extends SocialTestBase {

    /** The phone's pictures, as the media store lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test fills the list
         * before registering the provider, and clears it first because it outlives a single test.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and order. Every query yields one DATA column
         * with one row per path, in insertion order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, matching the files the test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not taken: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A Topic with only its id and name set is enough for openTopicDetail. The editor is then
     * reached through the topic page's send button, so it starts inside that topic.
     */
    private static PublishedActivity publishPage() {
        MainActivity2 home = meTab();
        Topic topic = new Topic();
        topic.uuid = "topic-001";
        topic.topic = "寒假回家拼车";
        ActivityNavigator.openTopicDetail(home, topic);
        StudyCircle4TopicListActivity page = open(home, StudyCircle4TopicListActivity.class);
        return follow(page, page.findViewById(R.id.tv_sendnewbolg), PublishedActivity.class);
    }

    private static EditText content(Activity publish) {
        return (EditText) publish.findViewById(R.id.et_content);
    }

    /** Publishes and waits until the page closes; the author's newest post. */
    private static JsonObject publish(Activity publish, String me) {
        publish.findViewById(R.id.tv_right).performClick();
        waitUntil(publish::isFinishing);
        // Index 0 of userBlogs is taken as the newest post; it is read only after the editor has
        // closed.
        return call("getBlogByUser", "userId", me).getAsJsonObject("respObject")
                .getAsJsonArray("userBlogs").get(0).getAsJsonObject();
    }

    @Test
    public void writeInATopicFromTheTopicPage() {
        String me = newUser();
        PublishedActivity publish = publishPage();
        // The editor opened from the topic page already holds the topic name, so the test only
        // appends the rest.
        assertTrue(content(publish).getText().toString().contains("寒假回家拼车"));
        content(publish).append("，合肥到六安有同路的吗");
        JsonObject blog = publish(publish, me);
        assertTrue(blog.get("content").getAsString().endsWith("合肥到六安有同路的吗"));
        // The topic is stored with the post by its id, not only as text.
        assertEquals("topic-001", blog.getAsJsonArray("topics").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void publishNeedsTextOrPicture() {
        newUser();
        MainActivity2 home = meTab();
        // Opened with no extras, so it starts empty and outside any topic.
        PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class,
                new Intent(home, PublishedActivity.class)).setup().get();
        TextView send = (TextView) publish.findViewById(R.id.tv_right);
        assertFalse(send.isClickable());
        // Whitespace alone does not count as text, so send stays disabled.
        content(publish).setText("  ");
        assertFalse(send.isClickable());
        content(publish).setText("有字了");
        assertTrue(send.isClickable());
    }

    @Test
    public void picturesFromThePickerShowAsAGridThatOpensTheViewer() throws Exception {
        String me = newUser();
        // paths is static, so it is emptied before being filled.
        Pictures.paths.clear();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("pic", ".png");
            // The widths are 130 and 131, so the stored width below shows which file came first.
            ImageIO.write(new BufferedImage(130 + i, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            Pictures.paths.add(file.getAbsolutePath());
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Pictures.class).create(info);
        // Granted so that the picker may read the media store at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");

        PublishedActivity publish = publishPage();
        PicturePickerActivity picker = follow(publish, publish.findViewById(R.id.ib_picture), PicturePickerActivity.class);
        GridView pictures = (GridView) picker.findViewById(R.id.gv_pictures);
        assertEquals(2, pictures.getAdapter().getCount());
        // Both pictures are selected in grid order before the picker's confirm button is pressed.
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 0);
        picker.findViewById(R.id.headbar_right_btn).performClick();
        assertTrue(picker.isFinishing());
        settle();
        GridView grid = (GridView) publish.findViewById(R.id.gv_pic);
        // Two pictures plus one more cell make 3.
        assertEquals(3, grid.getAdapter().getCount());
        JsonObject blog = publish(publish, me);
        assertEquals(2, blog.getAsJsonArray("affixs").size());
        // The first stored picture is the 130-pixel-wide one, which was selected first.
        assertEquals(130, blog.getAsJsonArray("affixs").get(0).getAsJsonObject().get("width").getAsInt());

        MainActivity2 home = meTab();
        StudyCircle4PersonActivity mine = follow(home, home.findViewById(R.id.myblogs), StudyCircle4PersonActivity.class);
        ListView list = list(mine);
        waitRows(list, 1);
        View images = row(list, 0).findViewById(R.id.ngl_images);
        assertEquals(View.VISIBLE, images.getVisibility());
        ((android.view.ViewGroup) images).getChildAt(1).performClick();
        Intent viewer = shadowOf(mine).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("PICURLS").size());
        assertEquals(1, viewer.getIntExtra("CURRENT", 0));
    }

    @Test
    public void viewerWithoutPicturesShowsNoneAndSavesNone() {
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                        .putStringArrayListExtra("PICURLS", new ArrayList<String>())).setup().get();
        // With an empty list, the counter reads 0/0.
        assertEquals("0/0", ((TextView) viewer.findViewById(R.id.header_bar_photo_count)).getText().toString());
        // Pressing save with nothing shown must return without throwing; nothing is asserted after
        // it.
        viewer.findViewById(R.id.save_photo).performClick();
    }

    @Test
    public void placeFromTheLocationPage() {
        String me = newUser();
        PublishedActivity publish = publishPage();
        publish.findViewById(R.id.location).performClick();
        // The request is kept so its result can be handed back by hand, since Robolectric does not
        // deliver results between the two activities by itself.
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        ListView places = (ListView) location.findViewById(R.id.listview);
        waitUntil(() -> places.getAdapter().getCount() > 1);
        // Position 1 is the first place; choosing it finishes the page with an address in its
        // result.
        places.performItemClick(null, 1, 1);
        assertTrue(location.isFinishing());
        // Delivers LocationActivity's result to the editor, as the system would.
        shadowOf(publish).receiveResult(request, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        String address = shadowOf(location).getResultIntent().getStringExtra("address");
        assertEquals(address, ((EditText) publish.findViewById(R.id.location)).getText().toString());
        // Once a place is set, a control to remove it is shown.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.delete_location).getVisibility());
        assertEquals(address, publish(publish, me).get("address").getAsString());
    }

    @Test
    public void atAFriend() {
        String ben = user(BEN);
        // me is ANN, whose friend list the scan below expects to contain BEN.
        String me = user(ANN);
        PublishedActivity publish = publishPage();
        MyFriendsActivity friends = follow(publish, publish.findViewById(R.id.ib_at), MyFriendsActivity.class);
        ListView list = list(friends);
        waitUntil(() -> list.getAdapter().getCount() > 2);
        int position = 1;
        // Scans from position 1 until BEN's row, which assumes BEN is among ANN's friends.
        while (!ben.equals(((com.drasato.cjpc.my.model.MyFriendInfo) list.getAdapter().getItem(position)).userId)) {
            position++;
        }
        list.performItemClick(null, position, 0);
        assertTrue(friends.isFinishing());
        settle();
        // Choosing a friend writes their name into the text and also attaches their id, which the
        // users check below confirms.
        assertTrue(content(publish).getText().toString().contains(name(ben)));
        assertEquals(ben, publish(publish, me).getAsJsonArray("users").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void pickATopic() {
        newUser();
        PublishedActivity publish = publishPage();
        HotTopicActivity topics = follow(publish, publish.findViewById(R.id.ib_topic), HotTopicActivity.class);
        ListView list = list(topics);
        // Waits for at least ten topics, then picks position 3, whose topic name the text must
        // then contain.
        waitRows(list, 10);
        list.performItemClick(null, 3, 0);
        assertTrue(topics.isFinishing());
        settle();
        assertTrue(content(publish).getText().toString().contains("校园美食"));
    }

    @Test
    public void pickASchool() {
        String me = newUser();
        // Collects school sch003 for the new user, so it is the one school offered at position 1.
        call("collect", "collectId", "sch003", "collectType", "1");
        PublishedActivity publish = publishPage();
        CampusImpressionActivity schools = follow(publish, publish.findViewById(R.id.ib_school), CampusImpressionActivity.class);
        ListView list = list(schools);
        waitRows(list, 1);
        list.performItemClick(null, 1, 0);
        assertTrue(schools.isFinishing());
        settle();
        // The chosen school is stored with the post by its id.
        assertEquals("sch003", publish(publish, me).getAsJsonArray("schools").get(0).getAsJsonObject().get("id").getAsString());
    }
}
