/*
 * Drives school filtering end to end: from the home screen into the filter screen, into the region
 * picker, back with one region chosen, and on to the result list, checking the count of matching
 * schools at each step. A second test rebuilds the picker as the system would and checks that it
 * still shows the right header. The expected counts of 17 and 2 depend on the school data the
 * tests are served.
 */
package com.drasato.cjpc.choose;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.choose.activity.ChooseActivity;
import com.drasato.cjpc.choose.activity.ChooseSchoolActivity;
import com.drasato.cjpc.choose.model.ChooseDistrictItem;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.search.SchoolTestBase;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.input.RankingFragment;

import android.support.v4.app.Fragment;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ChooseTest extends SchoolTestBase {

    // filters from the Discover tab, a region picked, the count and the list follow
    @Test
    public void aPickedRegionNarrowsCountAndList() {
        MainActivity2 home = open(MainActivity2.class, new Intent());
        home.findViewById(R.id.choose_school).performClick();
        ChooseSchoolActivity filters = follow(home, ChooseSchoolActivity.class);
        TextView count = (TextView) filters.findViewById(R.id.tv_school_count);
        // The count label is filled after a load, so the test waits for the unfiltered total
        // before it opens the region picker.
        waitUntil(() -> count.getText().toString().equals("共有17所学校符合条件"));

        filters.findViewById(R.id.tv_choose_region).performClick();
        ChooseActivity regions = follow(filters, ChooseActivity.class);
        PinnedSectionListView list = (PinnedSectionListView) regions.findViewById(R.id.lv_content);
        // Position 1 must be the section heading 东海岸, so district rows are found by scanning
        // rather than by a fixed index.
        assertEquals("东海岸", list.getItemAtPosition(1));
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Only ChooseDistrictItem rows carry a name, so the instanceof check skips headings,
            // and every row named 加利福尼亚州 is clicked.
            if (item instanceof ChooseDistrictItem && "加利福尼亚州".equals(((ChooseDistrictItem) item).name)) {
                list.performItemClick(null, i, 0);
            }
        }
        // The right header button confirms the choice and returns to the filter screen. Its count
        // then drops from 17 to 2, and its region label shows the pick.
        regions.findViewById(R.id.headbar_right_btn).performClick();
        waitUntil(() -> count.getText().toString().equals("共有2所学校符合条件"));
        assertEquals("地区：加利福尼亚州", ((TextView) filters.findViewById(R.id.tv_choose_region)).getText().toString());

        filters.findViewById(R.id.btn_show_schools).performClick();
        SearchResultActivity result = follow(filters, SearchResultActivity.class);
        // The results sit in a fragment under detail_contain, whose child fragments include a
        // RankingFragment; its list must end up with the same 2 schools that the count promised.
        Fragment pager = result.getSupportFragmentManager().findFragmentById(R.id.detail_contain);
        Fragment ranking = null;
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof RankingFragment) {
                ranking = f;
            }
        }
        ListView schools = (ListView) ranking.getView().findViewById(R.id.lv_content);
        waitUntil(() -> rows(schools) == 2);
    }

    // A picker the system restores (after a rotation) opens again
    @Test
    public void aRestoredPickerOpensAgain() {
        // Type 4 in the extras selects the list the picker shows; after recreate the header must
        // still read choose_item_subjects, so the type has to survive the rebuild.
        ActivityController<ChooseActivity> picker = Robolectric.buildActivity(ChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class).putExtra("type", 4)).setup();
        picker.recreate();
        assertEquals(picker.get().getString(R.string.choose_item_subjects),
                ((TextView) picker.get().findViewById(R.id.headbar_title)).getText().toString());
        // The controller is driven through pause, stop and destroy so that the recreated activity
        // is torn down as a real one would be.
        picker.pause().stop().destroy();
    }
}
