/*
 * Checks the 我的 tab of the home screen, both signed in and signed out. Each row is clicked, and
 * next() takes the started intent off the home activity's queue and asserts its target. That lets
 * the tests check the extras each row passes. Signed in, rows lead to their own pages with the
 * user's id; signed out, they lead to the login page instead.
 */
package com.drasato.cjpc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.compare.activity.AddCompareActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.my.activity.MyFriendsActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.RegisterActivity;
import com.drasato.cjpc.other.activity.SettingActivity;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.studycircle.activity.StudyCircle4PersonActivity;
import com.drasato.cjpc.topic.activity.HotTopicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The "我的" tab. */
public class MeTabTest extends HomeTestBase {

    private static MainActivity2 meTab() {
        MainActivity2 home = home();
        tapTab(home, MainActivity2.TAB_ME);
        return home;
    }

    /**
     * Clicks the view and returns the intent it started, failing if the started activity is not
     * the expected one.
     */
    private static Intent tap(Activity home, int id, Class<? extends Activity> opens) {
        home.findViewById(id).performClick();
        return next(home, opens);
    }

    @Test
    public void meTabShowsTheUserAndEachRowOpensItsPage() {
        String userId = loginAs("13712340003", "secret3");
        MainActivity2 home = meTab();
        // The expected name is the one stored by loginAs, read back from the session.
        String name = LoginSession.loadLoginUser(RuntimeEnvironment.getApplication()).respObject.user.userName;
        assertEquals(name, ((TextView) home.findViewById(R.id.common_table_name)).getText().toString());
        assertFalse(home.findViewById(R.id.tv_login).isShown());

        // typeId 7 is the same extra AccountInfoTest uses to open the account page.
        assertEquals(7, tap(home, R.id.rlt_item, OtherActivity.class).getIntExtra("typeId", 0));
        Intent friends = tap(home, R.id.myfriends, MyFriendsActivity.class);
        assertEquals(userId, friends.getStringExtra("userId"));
        assertEquals(0, friends.getIntExtra("type", -1));
        assertEquals(userId, tap(home, R.id.myblogs, StudyCircle4PersonActivity.class).getStringExtra("userId"));
        assertEquals(1, tap(home, R.id.mytopic, HotTopicActivity.class).getIntExtra("type", 0));
        assertEquals(10, tap(home, R.id.myfavorite, OtherActivity.class).getIntExtra("typeId", 0));
        tap(home, R.id.school_compare, AddCompareActivity.class);
        assertEquals(11, tap(home, R.id.browse_history, OtherActivity.class).getIntExtra("typeId", 0));
        // The settings button is looked up inside the 我的 tab, because the Discover tab has a view
        // with the same id.
        onMeTab(home, R.id.headbar_right_btn).performClick();
        next(home, SettingActivity.class);
    }

    @Test
    public void loggedOutMeTabOffersLoginAndRegisterAndRowsAskToLogIn() {
        MainActivity2 home = meTab();
        assertTrue(home.findViewById(R.id.tv_login).isShown());
        assertEquals(home.getString(R.string.common_not_logged_in),
                ((TextView) home.findViewById(R.id.common_table_name)).getText().toString());
        assertEquals(1, tap(home, R.id.tv_login, OtherActivity.class).getIntExtra("typeId", 0));
        tap(home, R.id.tv_regist, RegisterActivity.class);
        // Logged out, each of these rows opens OtherActivity with typeId 1, the same extra the
        // login button sends.
        for (int row : new int[]{R.id.myfriends, R.id.myblogs, R.id.mytopic}) {
            assertEquals(1, tap(home, row, OtherActivity.class).getIntExtra("typeId", 0));
        }
    }
}
