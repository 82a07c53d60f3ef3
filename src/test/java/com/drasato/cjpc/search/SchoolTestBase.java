package com.drasato.cjpc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.common.view.error.ErrorView;
import com.drasato.cjpc.compare.addcompare.AddCompareFragment;

import org.junit.After;
import org.robolectric.Robolectric;

/**
 * Helpers of the school tests: following the screens the app opens, and the school lists.
 */
public abstract class SchoolTestBase extends AppTestBase {

    @After
    public void emptyComparison() {
        AddCompareFragment.compareItems.clear();
    }

    /** Opens the screen the activity started last, as Android would; it must be of that class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Rows of a list without its header and footer rows. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Whether the error page (no data / no network) shows in this container. */
    protected static boolean errorShown(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ErrorView) {
                return container.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** Scrolls the list to its end, which asks a paged list for its next page. */
    protected static void scrollToEnd(AbsListView list) {
        for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
