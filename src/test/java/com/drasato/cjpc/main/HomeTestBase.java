/*
 * Lets the home-screen tests build MainActivity2, follow the activity a screen just started, and
 * reach views and tab bars on whichever home tab is showing. open() and next() read and consume
 * the started-intent queue of the starting activity. tapTab finds the shown TabBar by walking the
 * view tree.
 */
package com.drasato.cjpc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.main.view.TabBar;

import org.robolectric.Robolectric;

/** Helpers of the home-screen tests. */
abstract class HomeTestBase extends AppTestBase {

    static MainActivity2 home() {
        // setup() runs create, start, resume and visible, so the views and the default tab are
        // ready when this returns.
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /** The screen the activity opened last, started as Android would; fails for another screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = next(from, expected);
        // The new activity is built from the captured intent, so it sees the extras the app put on
        // it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Intent next(Activity from, Class<? extends Activity> expected) {
        // Takes the intent off the queue, so a second call reports the next start, and null once
        // none is left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of the "我的" tab with this id (the Discover tab has views of the same ids). */
    static View onMeTab(MainActivity2 home, int id) {
        // The search starts from the parent of the 我的 tab's own tab bar, so it cannot reach the
        // Discover tab's view with the same id.
        View me = (View) home.findViewById(com.drasato.cjpc.R.id.fragment_main_mefragment_tab_bar).getParent();
        return me.findViewById(id);
    }

    /** Taps the tab of the TabBar shown by the home's current tab. */
    static void tapTab(MainActivity2 home, int index) {
        TabBar bar = visibleTabBar(home.findViewById(android.R.id.content));
        assertNotNull("no tab bar shown", bar);
        bar.getChildAt(index).performClick();
        waitUntil(() -> true);
    }

    static TabBar visibleTabBar(View view) {
        // isShown is false when the view or any ancestor is hidden, so the tab bar of a hidden tab
        // is never returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TabBar) {
            return (TabBar) view;
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order; the first shown TabBar found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabBar bar = visibleTabBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }
}
