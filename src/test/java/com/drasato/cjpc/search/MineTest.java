/*
 * Covers the Me tab's favourite-school and browsing-history lists, and the paged list of collected
 * schools on CampusImpressionActivity. Screens are opened and followed with SchoolTestBase
 * helpers, so each activity is closed after the test, and rows counts list entries without header
 * or footer rows. Favourites and collected schools need a logged-in user and the server. Browsing
 * history is written locally through HistoryManager, either directly or by tapping search results.
 */
package com.drasato.cjpc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.detail.activity.SchoolDetailActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.activity.CampusImpressionActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.history.HistoryManager;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.model.SearchResultItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's favourite schools and browsing history. */
public class MineTest extends SchoolTestBase {

    /** Long-presses the row and picks 删除 in the dialog. */
    private static void delete(ListView list, int position) {
        // Calls the long-click listener directly with a null view. The latest dialog is the one it
        // opened, and its button with id copy is the one that deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.copy).performClick();
    }

    @Test
    public void favouriteSchoolsOpenAndDelete() {
        loginAs("13900000021", "secret21");
        SchoolDetailActivity detail = open(SchoolDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("schoolId", "sch005"));
        // The detail counts as loaded once the collect button is shown and the head-bar title is
        // not empty; collect is tapped only then.
        waitUntil(() -> detail.findViewById(R.id.collect).isShown() && !"".contentEquals(
                ((android.widget.TextView) detail.findViewById(R.id.headbar_title)).getText()));
        detail.findViewById(R.id.collect).performClick();
        waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity2 home = meTab();
        home.findViewById(R.id.myfavorite).performClick();
        OtherActivity favourites = follow(home, OtherActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.lv_content);
        // The single favourite is clicked and deleted at position 1, while the history list below
        // uses position 0 for its single row.
        waitUntil(() -> rows(list) == 1);
        list.performItemClick(null, 1, 0);
        assertEquals("sch005", follow(favourites, SchoolDetailActivity.class).getIntent().getStringExtra("schoolId"));

        delete(list, 1);
        // Deletion goes through the server, so the test waits for the row to go.
        waitUntil(() -> rows(list) == 0);
    }

    // Browsed schools are listed, and a deleted one stays deleted
    @Test
    public void browsingHistoryOpensAndDeletes() {
        SearchResultItem item = new SearchResultItem();
        item.uuid = "sch006";
        item.schoolName = "金泉中学";
        // Puts a school into the history without visiting it, so no server or search screen is
        // involved.
        HistoryManager.getInstance(RuntimeEnvironment.getApplication()).add(item);

        MainActivity2 home = meTab();
        home.findViewById(R.id.browse_history).performClick();
        OtherActivity history = follow(home, OtherActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_content);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("sch006", follow(history, SchoolDetailActivity.class).getIntent().getStringExtra("schoolId"));

        delete(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        // After its only entry is deleted, the history is stored as null rather than as an empty
        // list.
        assertNull(HistoryManager.getInstance(RuntimeEnvironment.getApplication()).getHistory());
    }

    // A school visited again is listed once, newest first; deleting one row keeps the others, after reopening too
    @Test
    public void revisitedSchoolsAreListedOnceAndDeletingKeepsTheOthers() {
        SearchResultActivity screen = results("中学");
        ListView ranking = list(page(screen, 0));
        waitUntil(() -> rows(ranking) == 10);
        // Taps the first, second and first row again, offset past the header rows: three visits to
        // two schools.
        for (int i : new int[]{0, 1, 0}) {
            shadowOf(ranking).performItemClick(ranking.getHeaderViewsCount() + i);
        }
        MainActivity2 home = meTab();
        home.findViewById(R.id.browse_history).performClick();
        OtherActivity history = follow(home, OtherActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_content);
        // Three visits give two rows, so the revisited school appears once.
        assertEquals(2, list.getAdapter().getCount());
        // The first ranking row, visited last, must head the history list.
        SearchResultItem newest = (SearchResultItem) ranking.getAdapter().getItem(ranking.getHeaderViewsCount());
        assertEquals(newest.uuid, ((SearchResultItem) list.getAdapter().getItem(0)).uuid);
        String kept = ((SearchResultItem) list.getAdapter().getItem(1)).uuid;
        // Deletes the newest row, closes the history screen and opens it again, so the remaining
        // single row shows the deletion was stored.
        delete(list, 0);
        back(history);

        home.findViewById(R.id.browse_history).performClick();
        list = (ListView) follow(home, OtherActivity.class).findViewById(R.id.lv_content);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, ((SearchResultItem) list.getAdapter().getItem(0)).uuid);
    }

    // The collected schools to pick for a post come a page at a time: the end of the list brings the next page once
    @Test
    public void campusSchoolsLoadTheNextPageOnce() {
        loginAs("13900000211", "secret211");
        // Collects sch001 to sch011; %03d pads 1 to "001" and 11 to "011". That is eleven schools,
        // one more than the first page of ten.
        for (int i = 1; i <= 11; i++) {
            post("collect", "collectId", String.format("sch%03d", i), "collectType", "1");
        }
        CampusImpressionActivity schools = open(CampusImpressionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampusImpressionActivity.class));
        ListView list = (ListView) schools.findViewById(R.id.lv_content);
        waitUntil(() -> rows(list) >= 10);
        // Outstanding requests finish first, so the scroll below can only start the request for
        // the next page.
        drainRequests();
        scrollToEnd(list);
        drainRequests();
        // Exactly 11 rows: the second page was added once, not twice.
        assertEquals(11, rows(list));
    }
}
