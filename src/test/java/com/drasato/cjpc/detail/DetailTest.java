/*
 * Runs the school detail screen against the served school data. It covers the header and data
 * sections, collecting, sharing, and the action links to comparison, publishing and group chats.
 * It also covers the moments panel and how it follows publish, edit and delete events, the full
 * data page, the picture viewer, and the advertisement pages with their script bridge. openDetail
 * is the common entry point: it starts the screen for one school id and waits until the header
 * title is filled.
 */
package com.drasato.cjpc.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.GroupListActivity;
import com.drasato.cjpc.compare.activity.AddCompareActivity;
import com.drasato.cjpc.detail.activity.AlbumItemAty;
import com.drasato.cjpc.detail.activity.SchoolDetailActivity;
import com.drasato.cjpc.detail.activity.SchoolDetailParallaxActivity;
import com.drasato.cjpc.other.constants.AppConstants;
import com.drasato.cjpc.search.SchoolTestBase;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4SchoolActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircleDetailActivity;

import com.drasato.cjpc.event.BlogDeleteEvent;
import com.drasato.cjpc.event.BlogUpdateEvent;
import com.drasato.cjpc.event.RefreshEvent;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import com.drasato.cjpc.detail.activity.ChannelActivity;
import com.drasato.cjpc.detail.activity.ChannelDetailActivity;
import com.drasato.cjpc.home.model.IndexAdvertisementItem;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class DetailTest extends SchoolTestBase {

    static SchoolDetailActivity openDetail(String schoolId) {
        SchoolDetailActivity detail = open(SchoolDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("schoolId", schoolId));
        TextView title = (TextView) detail.findViewById(R.id.headbar_title);
        // A non-empty title is taken as the sign that the school's detail has arrived, so later
        // lookups on the screen can run.
        waitUntil(() -> title.getText().length() > 0);
        return detail;
    }

    private static String text(SchoolDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    // the detail shows the school and, below, its introduction and data sections
    @Test
    public void theDetailShowsTheSchoolAndItsData() {
        SchoolDetailActivity detail = openDetail("sch001");
        assertEquals("Oak Ridge Academy", text(detail, R.id.headbar_title));
        assertEquals("橡树岭中学", text(detail, R.id.tv_school_cname));
        assertEquals("排名：6", text(detail, R.id.tv_school_ranking));
        ViewGroup sections = (ViewGroup) detail.findViewById(R.id.ll_sections);
        // The nine sections arrive separately from the header, so the test waits for them on their
        // own.
        waitUntil(() -> sections.getChildCount() == 9);
        // Tapping the right title switches the detail pager to page 1.
        detail.findViewById(R.id.tv_right_title).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_detail)).getCurrentItem());
    }

    @Test
    public void collectingNeedsSigningInAndToggles() {
        SchoolDetailActivity detail = openDetail("sch002");
        // Before sign-in, a tap only shows the not-signed-in toast. After loginAs, the same button
        // adds the school, and a second tap removes it, each confirmed by its toast.
        detail.findViewById(R.id.collect).performClick();
        assertEquals("还未登录，请先登录!", ShadowToast.getTextOfLatestToast());
        loginAs("13900000007", "secret77");
        detail.findViewById(R.id.collect).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.collect).performClick();
        waitUntil(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Toggling the collection must not close the screen.
        assertTrue(!detail.isFinishing());
    }

    // the share sheet's last item copies the school's share link
    @Test
    public void shareCopiesTheSchoolLink() {
        SchoolDetailActivity detail = openDetail("sch003");
        detail.findViewById(R.id.share).performClick();
        // The copy-link item is in the latest dialog, which is the share sheet opened just before.
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the copied link is checked, so the host may differ while the path and
        // the schoolId must match.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("school/share.shtml?schoolId=sch003"));
    }

    // compare, post a moment about it, its group chats
    @Test
    public void actionsOpenComparisonPublishingAndGroupChats() {
        SchoolDetailActivity detail = openDetail("sch001");
        detail.findViewById(R.id.compare).performClick();
        AddCompareActivity compare = follow(detail, AddCompareActivity.class);
        // The compare button opens AddCompareActivity with the current school passed as a
        // SearchResultItem under ITEM.
        assertEquals("sch001", ((SearchResultItem) compare.getIntent().getSerializableExtra("ITEM")).uuid);

        detail.findViewById(R.id.track).performClick();
        // getNextStartedActivity hands back started intents one at a time, so each one is read
        // right after its click.
        Intent publish = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublishedActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("橡树岭中学", ((SearchResultItem) publish.getSerializableExtra("school")).schoolName);

        detail.findViewById(R.id.join_group_chat).performClick();
        Intent groups = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), groups.getComponent().getClassName());
        assertEquals("sch001", groups.getStringExtra("relationId"));
        // The extra must hold 0; -1 is only the default used when the extra is missing.
        assertEquals(0, groups.getIntExtra("groupType", -1));
    }

    // the moments about the school follow publishing (RefreshEvent), editing and deleting
    @Test
    public void momentsFollowPublishingEditingAndDeleting() {
        String user = loginAs("13900000012", "secret12");
        SchoolDetailActivity detail = openDetail("sch007");
        ViewGroup blogs = (ViewGroup) detail.findViewById(R.id.ll_blog_list);
        // The panel starts empty for sch007. The moment is created directly on the server, and
        // only the RefreshEvent makes the panel load it.
        assertEquals(0, blogs.getChildCount());
        post("blog/create", "userId", user, "content", "参观了校园", "schoolIds", "sch007");
        EventBus.getDefault().post(new RefreshEvent());
        waitUntil(() -> blogs.getChildCount() == 1);
        assertTrue(((TextView) blogs.getChildAt(0)).getText().toString().endsWith("参观了校园"));

        // The created moment is read back from the server so that the update and delete events
        // carry its real uuid and fields.
        JsonObject blog = JsonParser.parseString(post("blog/getSchoolBlog", "schoolId", "sch007", "pageNo", "1", "pageSize", "10"))
                .getAsJsonObject().getAsJsonObject("respObject").getAsJsonArray("blogs").get(0).getAsJsonObject();
        blog.addProperty("content", "又去了一次");
        // The update event takes effect at once: the row's text is checked without waiting, and
        // the delete event by uuid empties the panel the same way.
        EventBus.getDefault().post(new BlogUpdateEvent(5, new Gson().fromJson(blog, StudyCircleItem.class)));
        assertTrue(((TextView) blogs.getChildAt(0)).getText().toString().endsWith("又去了一次"));
        EventBus.getDefault().post(new BlogDeleteEvent(blog.get("uuid").getAsString()));
        assertEquals(0, blogs.getChildCount());
    }

    // a moment opened from the panel comes back praised, and leaves the panel when deleted there
    @Test
    public void aMomentOpenedFromThePanelComesBackPraisedOrDeleted() {
        String user = loginAs("13900000013", "secret13");
        post("blog/create", "userId", user, "content", "食堂不错", "schoolIds", "sch008");
        SchoolDetailActivity detail = openDetail("sch008");
        ViewGroup blogs = (ViewGroup) detail.findViewById(R.id.ll_blog_list);
        blogs.getChildAt(0).performClick();
        StudyCircleDetailActivity moment = follow(detail, StudyCircleDetailActivity.class);
        ListView comments = (ListView) moment.findViewById(R.id.lv_content);
        // Adapter position 1 is the moment's own row in the detail list. Its praise button is
        // tapped, and the test waits until the liked-by line is visible.
        View top = comments.getAdapter().getView(1, null, comments);
        top.findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> top.findViewById(R.id.tv_like_users).getVisibility() == View.VISIBLE);
        moment.findViewById(R.id.headbar_left_btn).performClick();

        blogs.getChildAt(0).performClick();
        // Reopening from the panel must send praiseCount 1 in the data extra, so the panel holds
        // the praised copy after the moment screen is left.
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", ((StudyCircleItem) again.getSerializableExtra("data")).praiseCount);
        // The reopened moment is started from the captured intent. Deleting it from its menu and
        // confirming with the dialog's right button must also empty the panel.
        moment = open(StudyCircleDetailActivity.class, again);
        comments = (ListView) moment.findViewById(R.id.lv_content);
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        waitUntil(() -> blogs.getChildCount() == 0);
    }

    // the panel opens all the school's moments
    @Test
    public void thePanelOpensTheSchoolsMoments() {
        String user = loginAs("13900000014", "secret14");
        post("blog/create", "userId", user, "content", "操场很大", "schoolIds", "sch009");
        SchoolDetailActivity detail = openDetail("sch009");
        // Tapping the panel opens the list of all the school's moments, which must hold the one
        // created above.
        detail.findViewById(R.id.schooldetail_blogcontent).performClick();
        StudyCircle4SchoolActivity moments = follow(detail, StudyCircle4SchoolActivity.class);
        ListView list = (ListView) moments.findViewById(R.id.lv_content);
        waitUntil(() -> rows(list) == 1);
    }

    // the full data page, and a campus picture saved from the picture viewer
    @Test
    public void fullDataPageAndPictureSaving() {
        SchoolDetailActivity detail = openDetail("sch004");
        detail.findViewById(R.id.schooldetail_headview).performClick();
        SchoolDetailParallaxActivity data = follow(detail, SchoolDetailParallaxActivity.class);
        ListView list = (ListView) data.findViewById(R.id.layout_listview);
        // The full data page lists the same nine sections as rows.
        waitUntil(() -> rows(list) == 9);

        ViewGroup sections = (ViewGroup) detail.findViewById(R.id.ll_sections);
        waitUntil(() -> sections.getChildCount() == 9);
        ViewGroup pictures = (ViewGroup) sections.getChildAt(0).findViewById(R.id.ll_section_entries);
        // The first section's entries are the pictures; tapping the second one opens the viewer at
        // 2/2.
        pictures.getChildAt(1).performClick();
        AlbumItemAty album = follow(detail, AlbumItemAty.class);
        assertEquals("2/2", ((TextView) album.findViewById(R.id.header_bar_photo_count)).getText().toString());
        album.findViewById(R.id.save_photo).performClick();
        waitUntil(() -> "图片已成功保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Saving writes sch004-2.bmp under downloadImageDir, and a second save of the same picture
        // only shows the already-saved toast.
        assertTrue(new File(AppConstants.downloadImageDir + "sch004-2.bmp").length() > 0);
        album.findViewById(R.id.save_photo).performClick();
        assertEquals("该图片已经保存了", ShadowToast.getTextOfLatestToast());
    }

    // GIF pictures are downloaded and each shown in its own page
    @Test
    public void gifPicturesShowInTheirOwnPages() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File gif = File.createTempFile("page" + i + "-", ".gif");
            // Widths 4 and 5 make the two GIF files differ, and their file URIs serve as the
            // picture urls.
            ImageIO.write(new BufferedImage(4 + i, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
            urls.add(gif.toURI().toString());
        }
        AlbumItemAty album = open(AlbumItemAty.class, new Intent(RuntimeEnvironment.getApplication(), AlbumItemAty.class)
                .putStringArrayListExtra("PICURLS", urls));
        ViewGroup pager = (ViewGroup) album.findViewById(R.id.albumviewpager);
        for (String url : urls) {
            // Each page of the album pager is tagged with its url. Its WebView must be loaded with
            // data that contains that GIF's file name.
            WebView page = (WebView) pager.findViewWithTag(url).findViewById(R.id.webview);
            waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    /**
     * Builds the advertisement passed as the data extra: a title for the header, a link for the
     * page and a share text.
     */
    private static IndexAdvertisementItem advertisement() {
        IndexAdvertisementItem ad = new IndexAdvertisementItem();
        ad.title = "夏令营招募";
        ad.linkUrl = "http://www.camp.example/summer";
        ad.shareDetail = "和我们一起去北美名校夏令营看一看";
        return ad;
    }

    // an advertisement's page; its script asks to post a moment
    @Test
    public void advertisementPagesLoadTheLinkAndPassTheScriptsMoment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class).putExtra("data", advertisement());
        ChannelActivity plain = open(ChannelActivity.class, intent);
        assertEquals("夏令营招募", ((TextView) plain.findViewById(R.id.headbar_title)).getText().toString());
        // The plain channel page shows the title and loads linkUrl directly.
        assertEquals("http://www.camp.example/summer", shadowOf((WebView) plain.findViewById(R.id.web_content)).getLastLoadedUrl());

        // The same intent is retargeted to ChannelDetailActivity, so it carries the same
        // advertisement.
        ChannelDetailActivity page = open(ChannelDetailActivity.class, intent.setClass(plain, ChannelDetailActivity.class));
        // The detail page registers a JavaScript interface named jsBridge. The test calls its send
        // method by reflection, as page script would, with the action moment and a JSON body.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_content)).getJavascriptInterface("jsBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        send.setAccessible(true);
        send.invoke(bridge, "moment", "{\"content\":\"夏令营见闻\",\"schoolMomentType\":\"1\"}");
        // The main looper is idled so that any work the call queued there runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent moment = shadowOf(page).getNextStartedActivity();
        // The moment request must open PublishedActivity with the content taken from the JSON
        // body.
        assertEquals(PublishedActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals("夏令营见闻", moment.getStringExtra("content"));
    }
}
