/*
 * Tests the school search: the input screen opened from home, search history kept in the user
 * cache, the result screen's two sorted and paged tabs, the empty-result page, and recording
 * browsed schools. Saved searches are read back with an xUtils Selector on CacheManager's user
 * cache. Screens are opened or followed through SchoolTestBase, and the row helpers skip list
 * headers.
 */
package com.drasato.cjpc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.choose.activity.ChooseSchoolActivity;
import com.drasato.cjpc.common.cache.CacheManager;
import com.drasato.cjpc.common.view.widget.pagertab.PagerSlidingTabStrip;
import com.drasato.cjpc.detail.activity.SchoolDetailActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.history.HistoryManager;
import com.drasato.cjpc.search.activity.SearchInputActivity;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.model.SearchHistory;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.search.view.SearchBar;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchTest extends SchoolTestBase {

    /**
     * i counts data rows only: 0 is the first row after any headers.
     */
    private static SearchResultItem row(ListView list, int i) {
        return (SearchResultItem) list.getItemAtPosition(i + list.getHeaderViewsCount());
    }

    @Test
    public void searchFromDiscoverRefusesTypedNamesAndOpensResultsFromHistory() throws Exception {
        MainActivity2 home = open(MainActivity2.class, new Intent());
        home.findViewById(R.id.school_search).performClick();
        SearchInputActivity input = follow(home, SearchInputActivity.class);
        // With no saved search the history section is hidden.
        assertEquals(View.GONE, input.findViewById(R.id.llt_history).getVisibility());

        // the validation pattern is blanked: every typed name is refused
        ((SearchBar) input.findViewById(R.id.searchinput_search_bar)).setQueryText("中学");
        // A typed name is refused with the search_validWord_error toast, and no result screen is
        // started.
        input.findViewById(R.id.searchinput_search_button).performClick();
        assertEquals(input.getString(R.string.search_validWord_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());

        // The history row is saved straight into the user cache, and a fresh input screen is
        // opened so it reads the row.
        SearchHistory history = new SearchHistory();
        history.key = "中学";
        CacheManager.getInstance().openUserCache().saveOrUpdate(history);
        input = open(SearchInputActivity.class, new Intent(home, SearchInputActivity.class));
        ListView historyList = (ListView) input.findViewById(R.id.searchinput_listview);
        // Tapping the first history row starts SearchResultActivity with that key and type 0.
        shadowOf(historyList).performItemClick(0);
        Intent opened = shadowOf(input).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("中学", opened.getStringExtra("keyWord"));
        assertEquals(0, opened.getIntExtra("type", -1));
    }

    /**
     * Turns the checked exception into an unchecked one, so the lookup can be used inside the
     * waitUntil lambdas.
     */
    private static List<SearchHistory> saved() {
        try {
            return CacheManager.getInstance().openUserCache().findAll(Selector.from(SearchHistory.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // a search on the result screen is remembered, newest first; the footer clears all
    @Test
    public void resultScreenSearchesAreRememberedAndCleared() {
        SearchResultActivity screen = results("中学");
        SearchBar bar = (SearchBar) screen.findViewById(R.id.searchinput_search_bar);
        // Each search waits until its key is stored before the next starts, so the keys are saved
        // in a fixed order.
        for (String key : new String[]{"学院", "大学"}) {
            bar.setQueryText(key);
            screen.findViewById(R.id.searchinput_search_button).performClick();
            waitUntil(() -> saved().stream().anyMatch(saved -> key.equals(saved.key)));
        }
        waitUntil(() -> saved().size() == 2);
        SearchInputActivity input = open(SearchInputActivity.class, new Intent(screen, SearchInputActivity.class));
        ListView historyList = (ListView) input.findViewById(R.id.searchinput_listview);
        assertEquals(2, rows(historyList));
        // "大学" was searched last, yet it shows first: the list puts the newest search at the top.
        assertEquals("大学", ((SearchHistory) historyList.getItemAtPosition(0)).key);
        // The last position is the clear-all footer. A view is built for it outside the list and
        // clicked, so its own click handler must clear the history.
        historyList.getAdapter().getView(historyList.getCount() - 1, null, historyList).performClick();
        final ListView cleared = historyList;
        waitUntil(() -> rows(cleared) == 0);
        // Once the history is empty, the section is hidden again.
        assertEquals(View.GONE, input.findViewById(R.id.llt_history).getVisibility());
    }

    // a key searched again is listed once, at the top
    @Test
    public void aKeySearchedAgainIsListedOnce() {
        SearchResultActivity screen = results("中学");
        SearchBar bar = (SearchBar) screen.findViewById(R.id.searchinput_search_bar);
        for (String key : new String[]{"学院", "大学", "学院"}) {
            bar.setQueryText(key);
            screen.findViewById(R.id.searchinput_search_button).performClick();
            waitUntil(() -> saved().stream().anyMatch(saved -> key.equals(saved.key)));
        }
        // Storage keeps two keys, with "学院" second, e.g. [大学, 学院]. The input list shows the
        // opposite order, with "学院" on top.
        waitUntil(() -> saved().size() == 2 && "学院".equals(saved().get(1).key));
        ListView historyList = (ListView) open(SearchInputActivity.class, new Intent(screen, SearchInputActivity.class))
                .findViewById(R.id.searchinput_listview);
        assertEquals(2, rows(historyList));
        assertEquals("学院", ((SearchHistory) historyList.getItemAtPosition(0)).key);
    }

    // the 选校 search (results of type 1) re-runs from its history each time one comes back to it
    @Test
    public void chooseSearchRerunsFromHistory() throws Exception {
        SearchHistory history = new SearchHistory();
        history.key = "中学";
        CacheManager.getInstance().openUserCache().saveOrUpdate(history);
        MainActivity2 home = open(MainActivity2.class, new Intent());
        home.findViewById(R.id.choose_school).performClick();
        ChooseSchoolActivity filters = follow(home, ChooseSchoolActivity.class);
        // The filters screen's right head-bar button opens the search input.
        filters.findViewById(R.id.headbar_right_btn).performClick();
        SearchInputActivity input = follow(filters, SearchInputActivity.class);
        // Two rounds of tapping the history row, waiting for results and going back. follow needs
        // a newly started intent each time, so the second round shows the input screen starts the
        // search again after the return.
        for (int i = 0; i < 2; i++) {
            shadowOf((ListView) input.findViewById(R.id.searchinput_listview)).performItemClick(0);
            SearchResultActivity screen = follow(input, SearchResultActivity.class);
            ListView ranking = list(page(screen, 0));
            waitUntil(() -> rows(ranking) > 0);
            back(screen);
        }
    }

    // two sorted tabs, a tab tap reverses the order, pages of 10 until the last
    @Test
    public void resultsAreSortedReversedAndPagedToTheEnd() {
        SearchResultActivity screen = results("中学");
        ListView ranking = list(page(screen, 0));
        waitUntil(() -> rows(ranking) == 10);
        for (int i = 1; i < 10; i++) {
            // Ranking rows start out in strictly ascending rankNo order.
            assertTrue(Integer.parseInt(row(ranking, i - 1).rankNo) < Integer.parseInt(row(ranking, i).rankNo));
        }
        ListView tuition = list(page(screen, 1));
        waitUntil(() -> rows(tuition) == 10);
        // Tuition is checked only at its ends: the first costLimit must be at least the tenth.
        assertTrue(Integer.parseInt(row(tuition, 0).costLimit) >= Integer.parseInt(row(tuition, 9).costLimit));

        // The best rank is kept, so after the order is reversed it can be found at the far end.
        String best = row(ranking, 0).rankNo;
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) screen.findViewById(R.id.pager_tabstrip);
        // Tapping the ranking tab again reverses the order; the wait ends when the first row is no
        // longer the best rank.
        tabs.getTabsLayout().getChildAt(0).performClick();
        waitUntil(() -> rows(ranking) == 10 && !best.equals(row(ranking, 0).rankNo));
        assertTrue(Integer.parseInt(row(ranking, 0).rankNo) > Integer.parseInt(row(ranking, 9).rankNo));

        scrollToEnd(ranking);
        // 16 rows means the second page brought only 6, so it was the last. Since the order is
        // reversed, the best rank now sits at index 15.
        waitUntil(() -> rows(ranking) == 16);
        assertEquals(best, row(ranking, 15).rankNo);
    }

    @Test
    public void aNameNothingMatchesShowsTheEmptyPage() {
        SearchResultActivity screen = results("没有这所学校");
        Fragment page = page(screen, 0);
        // A name with no match shows the ErrorView and leaves the list with no data rows.
        waitUntil(() -> errorShown((ViewGroup) page.getView()));
        assertEquals(0, rows(list(page)));
    }

    @Test
    public void aResultOpensTheDetailAndIsRecordedAsBrowsed() {
        SearchResultActivity screen = results("中学");
        ListView ranking = list(page(screen, 0));
        waitUntil(() -> rows(ranking) == 10);
        SearchResultItem first = row(ranking, 0);
        // The click position adds the header rows, so it hits the first data row.
        shadowOf(ranking).performItemClick(ranking.getHeaderViewsCount());
        SchoolDetailActivity detail = follow(screen, SchoolDetailActivity.class);
        assertEquals(first.uuid, detail.getIntent().getStringExtra("schoolId"));
        List<SearchResultItem> browsed = HistoryManager.getInstance(screen).getHistory();
        // The clicked school is stored as the last entry of the browsing history.
        assertEquals(first.uuid, browsed.get(browsed.size() - 1).uuid);
    }
}
