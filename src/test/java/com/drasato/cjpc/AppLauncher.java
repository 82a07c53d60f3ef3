/*
 * Walks the app's screens from WelcomePage under Robolectric with native graphics, run as a JUnit
 * test. start launches the first activity, then repeatedly waits for the next started activity,
 * builds it from that Intent and writes it; when none comes, act taps through the waiting screen
 * once. write renders each screen at 480x800 to a numbered PNG and lists its visible texts in a
 * matching .txt file.
 */
package com.drasato.cjpc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drasato.cjpc.appstart.WelcomePage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The start command (not a test): starts the stand-in server, launches the manifest's launcher
 * activity as Android would, follows the screens it opens (going on where a screen waits for a
 * tap, up to the home screen) and writes a PNG and the visible texts of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    private final File out = new File("target/screens");
    /**
     * Counter for file name prefixes, so the first files are named 01-WelcomePage.
     */
    private int count;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Activity activity = Robolectric.buildActivity(WelcomePage.class).setup().get();
        write(activity);
        Set<Activity> acted = new HashSet<Activity>();
        while (true) {
            Intent next = null;
            // Polls up to 300 times, each time advancing the main looper 10ms and sleeping 10ms,
            // so a screen gets about 3 seconds to open another.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Each activity is acted on at most once: the set's add fails on a second visit, so a
            // screen that still opens nothing ends the walk.
            if (next == null && acted.add(activity) && act(activity)) {
                continue;
            }
            if (next == null) {
                break;
            }
            // Built from the Intent itself, so the new screen receives its extras as it would when
            // started normally.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            write(activity);
        }
    }

    /**
     * What a person does on a screen that waits: the guide goes to its last page and starts, the
     * landing page opens the login, the login form signs in (by default as a driver of the
     * stand-in server's data; cjpc.phone and cjpc.password choose another account).
     */
    private static boolean act(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        if (pager != null) {
            // Jumps to the guide's last page without animation, then idles so that page's views
            // are in place before the start button is looked up.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EditText phone = (EditText) activity.findViewById(R.id.login_username);
        if (phone != null) {
            // The phone and password come from the cjpc.phone and cjpc.password system properties,
            // with built-in defaults.
            phone.setText(System.getProperty("cjpc.phone", "13900000001"));
            ((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("cjpc.password", "123456"));
        }
        // Buttons are tried in order. performClick returns true only when a click listener ran, so
        // the first button that actually responds counts as acting.
        for (int id : new int[] {R.id.btn_start, R.id.tv_login, R.id.login}) {
            View view = activity.findViewById(id);
            if (view != null && view.performClick()) {
                return true;
            }
        }
        return false;
    }

    private void write(Activity activity) throws Exception {
        // Idles first so pending posts, such as data bound after onCreate, appear in the capture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A fixed, exact 480x800 measure and layout gives every PNG the same size, whatever the
        // runtime's screen configuration.
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            texts(root, texts);
        }
        System.out.println("screen " + name);
    }

    private static void texts(View view, PrintWriter into) {
        // An INVISIBLE or GONE view skips its whole subtree, so hidden texts are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
