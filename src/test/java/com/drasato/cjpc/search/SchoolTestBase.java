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
import com.drasato.cjpc.main.activity.MainActivity2;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the school tests: following the screens the app opens, and the school lists.
 */
public abstract class SchoolTestBase extends AppTestBase {

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Closes the screens a test opened (they stay subscribed to the event bus while alive). */
    @After
    public void closeScreens() {
        drainRequests();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            screen.pause().stop().destroy();
        }
        opened.clear();
        AddCompareFragment.compareItems.clear();
    }

    /** The home screen on the "我的" tab. */
    protected static MainActivity2 meTab() {
        return open(MainActivity2.class, new Intent().putExtra(MainActivity2.EXTRA_TAB, MainActivity2.TAB_ME));
    }

    /** Opens the screen the activity started last, as Android would; it must be of that class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(screen);
        return screen.get();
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
