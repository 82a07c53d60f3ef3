/*
 * Checks the app's start sequence. After its delay the welcome page finishes and starts either the
 * guide or the landing page, depending on the first-start flag in UserPrefs. The guide ends on its
 * last page through its start button or a left fling. The landing page opens the login and
 * register screens. Started screens are read from Robolectric's record of intents, except the
 * guide, which is built from the recorded intent so the flag it clears can be checked.
 */
package com.drasato.cjpc.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.R;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent afterWelcome() {
        WelcomePage welcome = Robolectric.setupActivity(WelcomePage.class);
        // Advances the main looper by 2100 ms so the welcome page's delayed step has run before
        // the test checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(welcome.isFinishing());
        return next(welcome);
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheLandingPage() {
        UserPrefs.getInstance().setAppFirstStart(true); // other tests' starts may have passed the guide
        Intent intent = afterWelcome();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the welcome page's own intent, so the guide starts as the app would start it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // The start button on the third page both opens the landing page and clears the
        // first-start flag.
        guide.thirdPage.findViewById(R.id.btn_start).performClick();
        assertEquals(LandingPageActivity.class.getName(), next(guide).getComponent().getClassName());
        assertFalse(UserPrefs.getInstance().isAppFirstStart());
        // a later start skips the guide
        assertEquals(LandingPageActivity.class.getName(), afterWelcome().getComponent().getClassName());
    }

    @Test
    public void onlyALeftFlingOnTheLastPageEndsTheGuide() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        GuideSwipeListener swipe = new GuideSwipeListener(guide);
        // Both events share one timestamp and differ only in x. The up event lies one pixel beyond
        // swipeThreshold to the left of the down event.
        long now = SystemClock.uptimeMillis();
        MotionEvent right = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0);
        MotionEvent left = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400 - guide.swipeThreshold - 1, 300, 0);
        // On the opening page a left fling is not taken.
        assertFalse(swipe.onFling(right, left, 0, 0));
        guide.currentPage = 2;
        // On the last page, index 2, a right fling is not taken and opens nothing.
        assertFalse(swipe.onFling(left, right, 0, 0));
        assertNull(next(guide));
        assertTrue(swipe.onFling(right, left, 0, 0));
        assertEquals(LandingPageActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void landingPageOpensLoginAndRegister() {
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        landing.findViewById(R.id.tv_login).performClick();
        Intent login = next(landing);
        assertEquals(OtherActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is OtherActivity with typeId 1; the 0 passed is only the default used
        // when the extra is absent.
        assertEquals(1, login.getIntExtra("typeId", 0));
        landing.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), next(landing).getComponent().getClassName());
    }
}
