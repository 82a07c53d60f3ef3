/*
 * Exercises the settings screens against the account server: change password, logout from home's
 * Me tab, feedback, and the version page. openSettings builds SettingActivity directly. openRow
 * taps a row, checks the typeId extra on the intent it started and opens that intent as
 * OtherActivity, so each page is reached the way the app launches it. Tests log in with loginAs
 * first and then check the server's records through AccountEndpoints.
 */
package com.drasato.cjpc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.SettingActivity;
import com.drasato.cjpc.other.session.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.AccountEndpoints;

public class SettingsTest extends AccountTestBase {

    private static SettingActivity openSettings() {
        return Robolectric.setupActivity(SettingActivity.class);
    }

    /**
     * getIntExtra falls back to 0 when the extra is missing, so a row that starts an intent
     * without typeId fails the check.
     */
    private static OtherActivity openRow(SettingActivity settings, int row, int typeId) {
        click(settings, row);
        Intent intent = next();
        assertEquals(typeId, intent.getIntExtra("typeId", 0));
        return open(intent);
    }

    /** The old password is checked, then the new one is saved on the server. */
    @Test
    public void changePassword() {
        String phone = newPhone();
        String id = loginAs(phone, "secret1");
        OtherActivity page = openRow(openSettings(), R.id.change_password, 5);
        // The page is filled in with the phone of the logged-in user.
        assertEquals(phone, ((TextView) page.findViewById(R.id.phone_content)).getText().toString());
        type(page, R.id.old_pas, "secret9");
        type(page, R.id.new_pas, "secret2");
        type(page, R.id.confirm_pas, "secret2");
        click(page, R.id.modify);
        // A wrong old password is answered with a toast, and the page stays open for another try.
        assertEquals("原密码不正确，请重新输入", toast());
        type(page, R.id.old_pas, "secret1");
        click(page, R.id.modify);
        // The save runs through the server, so the test waits for the page to finish before
        // checking the toast and the stored password.
        waitUntil(page::isFinishing);
        assertEquals("修改密码成功", toast());
        assertEquals("secret2", AccountEndpoints.byId(server, id).password);
    }

    /** Home's Me tab opens settings; logging out clears the login, opens the landing page and closes home. */
    @Test
    public void logout() {
        loginAs(newPhone(), "secret1");
        // EXTRA_TAB opens home on the Me tab; there the right head-bar button leads to settings.
        Intent me = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra(MainActivity2.EXTRA_TAB, MainActivity2.TAB_ME);
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class, me).setup().get();
        click(home, R.id.headbar_right_btn);
        SettingActivity settings = open(next());
        click(settings, R.id.loginout);
        waitUntil(settings::isFinishing);
        assertOpened(LandingPageActivity.class, next());
        // Logout finishes both home and settings, removes the stored login JSON and clears the
        // application-wide userBean.
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(LoginSession.getLoginJson(settings));
        assertNull(LLXApplication.userBean);
    }

    /** Empty feedback is refused; sent feedback is stored by the server. */
    @Test
    public void feedback() {
        String id = loginAs(newPhone(), "secret1");
        OtherActivity page = openRow(openSettings(), R.id.feedback, 8);
        // The send button sits in the head bar; empty content is refused with a toast before
        // anything is sent.
        click(page, R.id.headbar_right_btn);
        assertEquals("内容不能为空！", toast());
        type(page, R.id.feedback_content, "希望增加夜间班次");
        click(page, R.id.headbar_right_btn);
        waitUntil(page::isFinishing);
        assertEquals("反馈成功！", toast());
        // The newest feedback entry the server stored carries the logged-in user's id.
        assertEquals(id, AccountEndpoints.state(server).feedback.get(AccountEndpoints.state(server).feedback.size() - 1).get("userId"));
    }

    /** The version page shows the installed version. */
    @Test
    public void versionInfo() {
        OtherActivity page = openRow(openSettings(), R.id.versioninfo, 9);
        // Only the label prefix is checked, so the test does not depend on the build's version
        // string.
        assertTrue(((TextView) page.findViewById(R.id.version_code)).getText().toString().startsWith("版本号："));
    }
}
