/*
 * Helpers shared by the account-area tests. They read started activities from the application-wide
 * queue, so any screen the app opens is seen. They also build a started screen from its intent as
 * Android would, type and click by view id, read toasts, and hand out phone numbers unique within
 * the run.
 */
package com.drasato.cjpc.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the account area's tests: following started screens, typing, toasts, phone numbers. */
abstract class AccountTestBase extends AppTestBase {

    /**
     * Seeded from the clock so separate runs against one server likely start on different numbers;
     * for example, a remainder of 1234 gives a start of 1234000.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10000) * 1000);

    /** A phone number no other test uses. */
    static String newPhone() {
        // %08d pads to eight digits after 139, so 1234001 becomes 13901234001; the AtomicInteger
        // gives each caller a distinct value.
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** The next screen the app started (any activity). */
    static Intent next() {
        // Takes the intent off the application-wide queue; returns null when nothing further has
        // been started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Starts the screen of an Intent as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the result is whatever screen was
            // actually started.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    static String toast() {
        // Reads the latest toast at once without waiting, so it only suits toasts already shown
        // when the click returns.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
