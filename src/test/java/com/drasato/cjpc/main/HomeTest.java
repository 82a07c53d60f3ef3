/*
 * Drives the home screen end to end under Robolectric. The first test registers an account
 * straight on the server and logs in through the landing page and login form. It then checks that
 * the Discover and 我的 tabs each show their own views and hide the other's, and that Back finishes
 * home. The second test rewrites the step field of the stored login and checks which screen
 * ActivityNavigator starts from home for each value.
 */
package com.drasato.cjpc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.activity.GuideUserChooseActivity;
import com.drasato.cjpc.other.activity.GuideUserChooseTopicActivity;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.session.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen: shown after login, its tabs switch, Back leaves; the guide steps lead to it. */
public class HomeTest extends HomeTestBase {

    @Test
    public void afterLoginHomeShowsItsTabsSwitchAndBackLeaves() {
        // The account is created by a direct server call, so the login form below has a known
        // phone and password to accept.
        post("regitserAction!doRegister.do", "userBean.user_mobiletel1", "13712340001",
                "userBean.user_password", "secret1", "userBean.user_realname", "周一");
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        landing.findViewById(R.id.tv_login).performClick();
        OtherActivity login = open(landing, OtherActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("13712340001");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        // Login waits on the server, so nothing has been started until it replies; open() would
        // fail on an empty queue.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity2 home = open(login, MainActivity2.class);

        assertEquals(MainActivity2.TAB_DISCOVER, home.getCurrentTab());
        assertTrue(home.findViewById(R.id.special_column).isShown());
        // Switching to 我的 must hide the Discover column and show the login head, and switching
        // back must reverse both.
        tapTab(home, MainActivity2.TAB_ME);
        assertEquals(MainActivity2.TAB_ME, home.getCurrentTab());
        assertTrue(home.findViewById(R.id.login_head).isShown());
        assertFalse(home.findViewById(R.id.special_column).isShown());
        tapTab(home, MainActivity2.TAB_DISCOVER);
        assertTrue(home.findViewById(R.id.special_column).isShown());
        assertFalse(home.findViewById(R.id.login_head).isShown());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void navigateGoesByTheGuideStep() {
        loginAs("13712340002", "secret2");
        android.content.Context app = RuntimeEnvironment.getApplication();
        MainActivity2 home = home();
        // Each pair is a step value and the activity ActivityNavigator must start for it: 0 leads
        // to the first guide, 1 to the topic guide, 2 straight to home.
        String[][] steps = {{"0", GuideUserChooseActivity.class.getName()},
                {"1", GuideUserChooseTopicActivity.class.getName()}, {"2", MainActivity2.class.getName()}};
        for (String[] step : steps) {
            LoginSession.updateLoginField(LoginSession.getLoginJson(app), "step", step[0], app);
            ActivityNavigator.navigate(home);
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // start caused by its own navigate call.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(step[1], next.getComponent().getClassName());
        }
    }
}
