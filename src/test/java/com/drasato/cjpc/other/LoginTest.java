/*
 * Tests the way into the app: the landing page, phone-and-password login, the length check done
 * before contacting the server, and sign-in through WeChat, QQ and Weibo. Screens are followed
 * through the application's started-activity queue. Success is judged by the login stored in
 * LoginSession, the static LLXApplication.userBean and the screen started next. For third-party
 * sign-in it is also judged by the account type recorded on the test server.
 */
package com.drasato.cjpc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.IntegrationActivity;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.activity.ForgetPasswordActivity;
import com.drasato.cjpc.other.activity.GuideUserChooseActivity;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.RegisterActivity;
import com.drasato.cjpc.other.session.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.AccountEndpoints;

public class LoginTest extends AccountTestBase {

    private static OtherActivity openLogin() {
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        click(landing, R.id.tv_login);
        // The landing page's login button starts the login form, which is built from that intent.
        return open(next());
    }

    /** The landing page leads to the login form and to the first register step. */
    @Test
    public void landingPageShowsLoginAndRegisterForms() {
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        click(landing, R.id.tv_login);
        assertNotNull(open(next()).findViewById(R.id.login_username));
        // The first click does not finish the landing page, so its register button can still be
        // clicked.
        click(landing, R.id.tv_register);
        RegisterActivity register = open(next());
        assertNotNull(register.findViewById(R.id.user_phone));
    }

    /** A wrong password shows the server's error; the right one saves the login and opens home. */
    @Test
    public void loginWithPhoneAndPassword() {
        String phone = newPhone();
        // The account is created by a direct server call, without a real name.
        post("regitserAction!doRegister.do", "userBean.user_mobiletel1", phone, "userBean.user_password", "secret1");
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        click(landing, R.id.tv_login);
        OtherActivity login = open(next());
        // The login button must be disabled before anything is typed.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, "secret2");
        click(login, R.id.login);
        waitForToast("密码错误");
        // A failed login leaves no login JSON stored.
        assertNull(LoginSession.getLoginJson(login));

        type(login, R.id.login_password, "secret1");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        assertOpened(MainActivity2.class, next());
        // A successful login also finishes the landing page beneath it.
        assertTrue(landing.isFinishing());
        assertEquals(phone, LoginSession.getUserBean().respObject.getUser_mobiletel1());
        // The user is held both in the session and in the static LLXApplication.userBean, and both
        // must carry the phone.
        assertEquals(phone, LLXApplication.userBean.respObject.getUser_mobiletel1());
    }

    /** The login form takes passwords of 2 to 20 characters before asking the server. */
    @Test
    public void passwordLengthIsCheckedBeforeAsking() {
        OtherActivity login = openLogin();
        type(login, R.id.login_username, newPhone());
        type(login, R.id.login_password, "x");
        click(login, R.id.login);
        // One character is under the 2-character minimum, so the form answers locally and nothing
        // is stored.
        assertEquals(str(R.string.msg_password_not_match), toast());
        assertNull(LoginSession.getLoginJson(login));
    }

    /** After a WeChat sign-in the car-pooling pages know the user at once: 我的积分 loads the points. */
    @Test
    public void thirdPartyLoginReachesCarPoolingPages() {
        OtherActivity login = openLogin();
        click(login, R.id.login_wechat);
        waitUntil(login::isFinishing);
        // IntegrationActivity is built with no extras, so the points can only come from the login
        // just made.
        IntegrationActivity points = Robolectric.setupActivity(IntegrationActivity.class);
        TextView text = points.findViewById(R.id.tv_name);
        waitUntil(() -> text.getText().toString().equals("你当前的积分： 100.0"));
    }

    /** WeChat, QQ and Weibo accounts sign in through tpLogin; a new account goes on to the guide. */
    @Test
    public void thirdPartyLogin() {
        List<String> types = new ArrayList<String>();
        for (int button : new int[] {R.id.login_wechat, R.id.login_tencent, R.id.login_sina}) {
            // A fresh login form is opened for each button, since a successful sign-in finishes
            // the form.
            OtherActivity login = openLogin();
            click(login, button);
            waitUntil(login::isFinishing);
            assertOpened(GuideUserChooseActivity.class, next());
            String id = LoginSession.loadLoginUser(login).respObject.user.uuid;
            types.add(AccountEndpoints.byId(server, id).tpType);
        }
        // The list is in button order, so WeChat is recorded as tpType 2, QQ as 3 and Weibo as 1.
        assertEquals("[2, 3, 1]", types.toString());
    }
}
