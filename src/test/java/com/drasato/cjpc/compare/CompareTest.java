/*
 * Covers building a school comparison from the Me tab: schools are added through the comparison's
 * own search screen, a second add of the same school is refused with a toast, and the comparison
 * screen receives only the selected schools. A saved search-history entry gives the search screen
 * a remembered query to tap. Each add is therefore a tap on that query followed by a tap on the
 * matching result row.
 */
package com.drasato.cjpc.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.cache.CacheManager;
import com.drasato.cjpc.compare.activity.AddCompareActivity;
import com.drasato.cjpc.compare.addcompare.AddCompareFragment;
import com.drasato.cjpc.compare.schoolinfo.SchoolInfoActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.search.SchoolTestBase;
import com.drasato.cjpc.search.activity.SearchInputActivity;
import com.drasato.cjpc.search.model.SearchHistory;
import com.drasato.cjpc.search.model.SearchResultItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CompareTest extends SchoolTestBase {

    /** The in-place search of the comparison (from_type 1): a remembered name, then a result row. */
    private static void addBySearch(AddCompareActivity compare, String uuid) {
        // Taps the first remembered query, waits for ten result rows and taps the one whose uuid
        // matches; if the school is not among them, the test fails.
        compare.findViewById(R.id.headbar_right_btn).performClick();
        SearchInputActivity search = follow(compare, SearchInputActivity.class);
        ((ListView) search.findViewById(R.id.searchinput_listview)).performItemClick(null, 0, 0);
        ListView results = (ListView) search.findViewById(R.id.lv_content);
        waitUntil(() -> rows(results) == 10);
        for (int i = 0; i < rows(results); i++) {
            // Result positions start at 1, so the i-th row is read and clicked at i + 1.
            SearchResultItem item = (SearchResultItem) results.getItemAtPosition(i + 1);
            if (item.uuid.equals(uuid)) {
                results.performItemClick(null, i + 1, 0);
                return;
            }
        }
        throw new AssertionError(uuid + " not found");
    }

    // the list from the Me tab, schools added by search, a duplicate refused, the comparison
    @Test
    public void schoolsAddedBySearchAreCompared() throws Exception {
        // compareItems is static and outlives an activity, so it is emptied first to keep schools
        // from another test out of the count.
        AddCompareFragment.compareItems.clear();
        SearchHistory history = new SearchHistory();
        history.key = "中学";
        CacheManager.getInstance().openUserCache().saveOrUpdate(history);
        MainActivity2 home = meTab();
        home.findViewById(R.id.school_compare).performClick();
        AddCompareActivity compare = follow(home, AddCompareActivity.class);
        TextView start = (TextView) compare.findViewById(R.id.tv_compare);
        // With no schools added, the start button stays disabled; it is enabled once two are
        // listed.
        assertFalse(start.isEnabled());

        addBySearch(compare, "sch002");
        addBySearch(compare, "sch003");
        ListView list = (ListView) compare.findViewById(R.id.lv_content);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(start.isEnabled());
        // Adding sch002 again must raise the expected toast and leave the list at two rows.
        addBySearch(compare, "sch002");
        assertEquals("\u8be5\u5b66\u6821\u5df2\u5728\u5bf9\u6bd4\u5217\u4e2d", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());

        start.performClick();
        SchoolInfoActivity result = follow(compare, SchoolInfoActivity.class);
        ViewGroup table = (ViewGroup) result.findViewById(R.id.ll_table);
        // The table fills after a load. Its first row holds the names, with cells 1 and 2 holding
        // the schools in the order they were added.
        waitUntil(() -> table.getChildCount() > 1);
        ViewGroup names = (ViewGroup) table.getChildAt(0);
        assertEquals("银湖中学", ((TextView) names.getChildAt(1)).getText().toString());
        assertEquals("北溪预科中学", ((TextView) names.getChildAt(2)).getText().toString());
    }

    // a tap deselects, and a school left unselected is not compared
    @Test
    public void onlySelectedSchoolsAreCompared() throws Exception {
        SearchHistory history = new SearchHistory();
        history.key = "中学";
        CacheManager.getInstance().openUserCache().saveOrUpdate(history);
        MainActivity2 home = meTab();
        home.findViewById(R.id.school_compare).performClick();
        AddCompareActivity compare = follow(home, AddCompareActivity.class);
        addBySearch(compare, "sch001");
        addBySearch(compare, "sch004");
        ListView list = (ListView) compare.findViewById(R.id.lv_content);
        // Tapping the first row deselects sch001, so only sch004 travels to the comparison in the
        // uuids extra.
        list.performItemClick(null, 0, 0);
        compare.findViewById(R.id.tv_compare).performClick();
        SchoolInfoActivity result = follow(compare, SchoolInfoActivity.class);
        assertEquals(1, result.getIntent().getStringArrayListExtra("uuids").size());
        assertEquals("sch004", result.getIntent().getStringArrayListExtra("uuids").get(0));
    }
}
