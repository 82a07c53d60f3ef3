/*
 * Drives the Discover tab. Its 专栏 and 活动 rows each open a category pager whose pages load their
 * own content lists, and its 学习圈 row switches the home screen to the study-circle tab; the tab-bar
 * dots signal new content. pager, page and title are chained helpers: pager opens a row's pager
 * and checks its tab strip, page waits for one page's rows, and title reads a row's title past the
 * header rows. The dot test runs the service several times, each after more pages have been
 * viewed, and checks that the Discover dot clears only once every category has loaded.
 */
package com.drasato.cjpc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.view.widget.hscrollview.hscrollviewpager.CategoryPagerAdapter;
import com.drasato.cjpc.discover.model.ChannelItem;
import com.drasato.cjpc.discover.specialcolumn.activity.ScrollViewMainActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.main.service.LLXueService;
import com.drasato.cjpc.main.view.TabBar;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The "发现" tab, its 学习圈 row and its 专栏/活动 category pager; the new-content dots of the tabs. */
public class DiscoverTest extends HomeTestBase {

    /** Opens a Discover row's pager and waits until the server's categories are its pages. */
    private static ViewPager pager(MainActivity2 home, int row, String title, String... tabs) {
        home.findViewById(row).performClick();
        ScrollViewMainActivity screen = open(home, ScrollViewMainActivity.class);
        assertEquals(title, ((TextView) screen.findViewById(R.id.headbar_title)).getText().toString());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpagerLayout);
        // The adapter may not exist yet, so the wait requires both an adapter and exactly one page
        // per expected tab.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs.length);
        // The first child of the horizontal scroll view holds one TextView per tab, in page order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.horizontalScrollView)).getChildAt(0);
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        return pager;
    }

    /** The contents listed on a page, once loaded. */
    private static ListView page(ViewPager pager, int index, int rows) {
        View view = ((CategoryPagerAdapter) pager.getAdapter()).getItem(index).getView();
        ListView list = (ListView) view.findViewById(R.id.lv_content);
        // Header and footer rows are subtracted so that rows counts only loaded contents; while
        // the list has no adapter, the wait goes on.
        waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    private static String title(ListView list, int row) {
        // Rows are addressed past the headers, so row 0 is the first content item.
        return ((ChannelItem) list.getItemAtPosition(row + list.getHeaderViewsCount())).title;
    }

    @Test
    public void discoverOpensSpecialColumnsAndActivitiesWithTheirContents() {
        MainActivity2 home = home();
        ViewPager columns = pager(home, R.id.special_column, "专栏", "出行攻略", "安全须知");
        assertEquals("春运拼车怎么约最省心", title(page(columns, 0, 3), 0));
        // The tab strip is found through the pager's parent. Tapping its second tab moves the
        // pager to page 1, whose single row is then checked.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((View) columns.getParent()).findViewById(R.id.horizontalScrollView)).getChildAt(0);
        strip.getChildAt(1).performClick();
        assertEquals(1, columns.getCurrentItem());
        assertEquals("上车前核对车牌和司机", title(page(columns, 1, 1), 0));

        ViewPager activities = pager(home, R.id.activities, "活动", "优惠活动", "线下活动");
        assertEquals("新用户首单立减", title(page(activities, 0, 2), 0));
    }

    @Test
    public void studyCircleRowSwitchesToTheStudyCircleTab() {
        // The post is created first so that the study-circle list has a known entry to find at
        // position 1.
        post("blog/create", "userId", loginAs("13712340006", "secret6"), "content", "发现里的学习圈");
        MainActivity2 home = home();
        home.findViewById(R.id.studycircle).performClick();
        waitUntil(() -> true);
        assertEquals(MainActivity2.TAB_STUDYCIRCLE, home.getCurrentTab());
        // Once the tab has switched, the Discover rows are no longer shown.
        assertFalse(home.findViewById(R.id.special_column).isShown());
        ListView list = (ListView) home.findViewById(R.id.lv_content);
        waitUntil(() -> list.getAdapter().getCount() > 2
                && "发现里的学习圈".equals(((StudyCircleItem) list.getItemAtPosition(1)).content));
    }

    @Test
    public void newContentsLightTheDiscoverDotUntilSeen() {
        // a post of someone else is new in the study circle
        post("blog/create", "userId", loginAs("13712340005", "secret5"), "content", "新动态");
        // Signing in as a second user makes the earlier post someone else's, which is what makes
        // it count as new.
        loginAs("13712340004", "secret4");
        MainActivity2 home = home();
        TabBar bar = (TabBar) home.findViewById(R.id.fragment_main_discoverfragment_tab_bar);
        View discoverDot = bar.getChildAt(MainActivity2.TAB_DISCOVER).findViewById(R.id.tabbar_item_dot);
        View circleDot = bar.getChildAt(MainActivity2.TAB_STUDYCIRCLE).findViewById(R.id.tabbar_item_dot);
        // Each startCommand runs the service with a new start id. After the first run, both the
        // Discover and the study-circle dots must be lit.
        Robolectric.buildService(LLXueService.class).create().startCommand(0, 1);
        waitUntil(() -> discoverDot.isShown() && circleDot.isShown());

        // every category seen: 专栏 and 活动 have two each, both pages load
        ViewPager columns = pager(home, R.id.special_column, "专栏", "出行攻略", "安全须知");
        page(columns, 0, 3);
        page(columns, 1, 1);
        // After both 专栏 pages have loaded, this second run must still leave the dot lit, because
        // 活动 has not been viewed yet.
        Robolectric.buildService(LLXueService.class).create().startCommand(0, 2);
        waitUntil(() -> true);
        assertTrue("活动 still new", discoverDot.isShown());
        ViewPager activities = pager(home, R.id.activities, "活动", "优惠活动", "线下活动");
        page(activities, 0, 2);
        page(activities, 1, 1);
        // With both 活动 pages loaded as well, the third run must clear the Discover dot.
        Robolectric.buildService(LLXueService.class).create().startCommand(0, 3);
        waitUntil(() -> !discoverDot.isShown());
    }
}
