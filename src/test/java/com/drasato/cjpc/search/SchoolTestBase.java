/*
 * Base for the search and Me-tab tests. It opens activities through Robolectric controllers and
 * records them in a static list, so closeScreens can pause, stop and destroy them in reverse order
 * after each test. follow turns the intent an activity started into a live activity of the
 * expected class. back closes one screen early and drops it from the list. The other helpers
 * locate the result screen's pages and lists, count list rows without headers and footers, detect
 * the ErrorView, and scroll a list to its end.
 */
package com.drasato.cjpc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.R;
import com.drasato.cjpc.common.view.error.ErrorView;
import com.drasato.cjpc.compare.addcompare.AddCompareFragment;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.input.RankingFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the school tests: following the screens the app opens, and the school lists.
 */
public abstract class SchoolTestBase extends AppTestBase {

    /**
     * Static so the static helpers can share it. open adds to it, back removes one entry, and
     * closeScreens empties it after every test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Closes the screens a test opened (they stay subscribed to the event bus while alive). */
    @After
    public void closeScreens() {
        drainRequests();
        // Newest screen first, the order the back key would close them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            screen.pause().stop().destroy();
        }
        opened.clear();
        // compareItems is static, so it is emptied here; otherwise one test's compare picks would
        // carry into the next.
        AddCompareFragment.compareItems.clear();
    }

    /** The home screen on the "我的" tab. */
    protected static MainActivity2 meTab() {
        // The intent names no component; buildActivity fills in MainActivity2 as the class.
        return open(MainActivity2.class, new Intent().putExtra(MainActivity2.EXTRA_TAB, MainActivity2.TAB_ME));
    }

    /** Opens the screen the activity started last, as Android would; it must be of that class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second follow for the same
        // start fails with "no screen opened".
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Goes back from the screen, as the back key does: it finishes and is destroyed. */
    protected static void back(Activity screen) {
        // Only the controller holding this exact activity is destroyed and removed. A screen not
        // opened through open is finished but not destroyed.
        screen.finish();
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get() == screen) {
                opened.remove(i).pause().stop().destroy();
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume; visible also attaches the window, so isShown checks
        // and clicks on views work.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(screen);
        return screen.get();
    }

    /** The search results for the name, filtered by no country (type 0). */
    protected static SearchResultActivity results(String keyWord) {
        return open(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("keyWord", keyWord).putExtra("schoolCountry", "").putExtra("type", 0));
    }

    /** The pages of the result screen: 0 ranking, 1 tuition (or acceptance rate). */
    protected static Fragment page(SearchResultActivity screen, int index) {
        // The pager fragment sits in detail_contain and its pages are child fragments. Index 0
        // returns the RankingFragment; any other index returns the first child that is not one, so
        // 1 gives the tuition page.
        Fragment pager = screen.getSupportFragmentManager().findFragmentById(R.id.detail_contain);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if ((index == 0) == (f instanceof RankingFragment)) {
                return f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    protected static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.lv_content);
    }

    /** Rows of a list without its header and footer rows. */
    protected static int rows(ListView list) {
        // A list with 12 entries, one header and one footer gives 10. A list with no adapter yet
        // gives 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Whether the error page (no data / no network) shows in this container. */
    protected static boolean errorShown(ViewGroup container) {
        // Only the first ErrorView child is looked at; its visibility decides the result.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ErrorView) {
                return container.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** Scrolls the list to its end, which asks a paged list for its next page. */
    protected static void scrollToEnd(AbsListView list) {
        // Scrolls half a screen at a time until the last item is visible. The loop is also bounded
        // by the item count, so it stops even if the list does not move.
        for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
