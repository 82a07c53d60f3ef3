/*
 * Drives the registration screens with Robolectric: the landing page's register link, phone entry
 * with the agreement box, the SMS code check, the sign-up form, the password and nickname steps,
 * the combined register and find-password form, and the reset-password screen. openRegister
 * reaches RegisterActivity the way the app does. show swaps a step fragment straight into
 * detail_contain, so a test can start in the middle of the flow. Code steps read the code back
 * from the last SMSSDK log line. Steps that call the server run against the server whose address
 * is in the cjpc.base.url system property; AccountTestBase supplies the taps, typing, waits and
 * logins.
 */
package com.drasato.cjpc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.drasato.cjpc.R;
import com.drasato.cjpc.other.activity.ForgetPasswordActivity;
import com.drasato.cjpc.other.activity.GuideUserChooseActivity;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.RegisterActivity;
import com.drasato.cjpc.other.fragment.RegisterUserFragment;
import com.drasato.cjpc.other.fragment.register.NicknameFragment;
import com.drasato.cjpc.other.fragment.register.RegisterPasswordFragment;
import com.drasato.cjpc.other.fragment.register.RegisterVerifyFragment;
import com.drasato.cjpc.other.session.LoginSession;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import server.AccountEndpoints;

public class RegisterTest extends AccountTestBase {

    /**
     * Taps the landing page's register link and opens the intent that tap started, so the returned
     * activity was launched by the app's own code rather than built directly.
     */
    private static RegisterActivity openRegister() {
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        click(landing, R.id.tv_register);
        return open(next());
    }

    /**
     * commitNow runs the replace at once, so the new step's views can be found right after the
     * call. No back-stack entry is added, so back does not return to whatever was shown before.
     */
    private static void show(RegisterActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, fragment).commitNow();
    }

    /** The code the SMS stand-in logged last. */
    private static String smsCode() {
        // Takes the newest entry. With no SMSSDK log at all, size() - 1 is -1 and get throws, so
        // this may only be called after a code was sent.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        // Keeps the text after the last space; a message ending in " 4821" yields "4821". A
        // message with no space gives lastIndexOf -1, and so the whole message.
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    /**
     * From the landing page: Next needs the agreement ticked; then the phone check, whose pattern
     * is blanked in the first commit, refuses every real number, so the flow stops here.
     */
    @Test
    public void registerStopsAtTheBlankedPhoneCheck() {
        RegisterActivity register = openRegister();
        type(register, R.id.user_phone, newPhone());
        // A phone number alone is not enough: Next stays disabled until the agreement box is
        // ticked.
        assertFalse(register.findViewById(R.id.btn_next).isEnabled());
        ((CheckBox) register.findViewById(R.id.rememberme)).setChecked(true);
        assertTrue(register.findViewById(R.id.btn_next).isEnabled());
        click(register, R.id.btn_next);
        // The phone check answers with the registerguide_error_phone toast.
        assertEquals(str(R.string.registerguide_error_phone), toast());
    }

    /** 返回 in the head bar goes back from the agreement and from the code, password and nickname steps. */
    @Test
    public void headBarBackGoesBackFromEachStep() {
        RegisterActivity register = openRegister();
        click(register, R.id.register_proto);
        String phone = newPhone();
        // Each step is pushed with addToBackStack on top of the agreement page, so the head-bar
        // back button has four entries to pop.
        for (Fragment step : new Fragment[] {new RegisterVerifyFragment(phone), new RegisterPasswordFragment(phone, "0000"),
                new NicknameFragment(phone, "0000", "secret1")}) {
            register.getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, step).addToBackStack(null).commit();
            // commit only queues the transaction; idling the main looper runs it before the next
            // step is pushed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four presses: one for each of the three pushed steps and one for the agreement page. The
        // phone field then shows again and the activity is not finishing, so back at the first
        // step never closed the activity.
        for (int i = 0; i < 4; i++) {
            click(register, R.id.headbar_left_btn);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(register.findViewById(R.id.user_phone));
        assertFalse(register.isFinishing());
    }

    /** The next steps: the SMS code is checked, then RegisterUserFragment signs the user up and in. */
    @Test
    public void smsCodeThenSignUp() {
        RegisterActivity register = openRegister();
        String phone = newPhone();
        show(register, new RegisterVerifyFragment(phone));
        waitForToast("验证码已经发送");
        // Always types a code different from the one sent: "1111" if the logged code is "0000",
        // otherwise "0000". The verify step must refuse it.
        type(register, R.id.verification_code, "0000".equals(smsCode()) ? "1111" : "0000");
        click(register, R.id.btn_next);
        waitForToast("验证错误");
        // The second try uses the code that was actually logged.
        type(register, R.id.verification_code, smsCode());
        click(register, R.id.btn_next);
        // recommend_phone belongs only to the sign-up form, so its appearance means the code was
        // accepted and the step moved on.
        waitUntil(() -> register.findViewById(R.id.recommend_phone) != null);

        type(register, R.id.user_name, "张三");
        type(register, R.id.new_pas, "secret1");
        type(register, R.id.confirm_pas, "secret1");
        click(register, R.id.modify);
        // Sign-up runs through the server, so the test waits for the activity to finish. It then
        // checks that another screen was started and that LoginSession holds the new phone and
        // real name.
        waitUntil(register::isFinishing);
        assertNotNull(next());
        assertEquals(phone, LoginSession.getUserBean().respObject.getUser_mobiletel1());
        assertEquals("张三", LoginSession.getUserBean().respObject.getUser_realname());
    }

    /** Back from the sign-up form returns to the code step, which still gets the SMS results. */
    @Test
    public void codeStepStillAnswersAfterBack() {
        RegisterActivity register = openRegister();
        show(register, new RegisterVerifyFragment(newPhone()));
        waitForToast("验证码已经发送");
        type(register, R.id.verification_code, smsCode());
        click(register, R.id.btn_next);
        waitUntil(() -> register.findViewById(R.id.recommend_phone) != null);
        // Pops the sign-up form off; the idle runs the pop before Next is tapped again.
        register.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The same code that passed a moment ago is now answered with the verification-error
        // toast, so the returned code step still reacts to Next.
        click(register, R.id.btn_next);
        waitForToast("验证错误");
    }

    /** The register steps come back after the activity is re-created (e.g. on rotation). */
    @Test
    public void registerStepsSurviveRecreation() {
        // Built directly rather than from the landing page, so no agreement page lies under the
        // three steps.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        String phone = newPhone();
        for (Fragment step : new Fragment[] {new RegisterVerifyFragment(phone), new RegisterPasswordFragment(phone, "0000"),
                new NicknameFragment(phone, "0000", "secret1")}) {
            controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, step).addToBackStack(null).commit();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // recreate destroys the activity and builds it again from its saved state. The check only
        // needs user_phone to be found afterwards.
        controller.recreate();
        assertNotNull(controller.get().findViewById(R.id.user_phone));
    }

    /** A failed sign-up request on the nickname step shows its toast and takes the progress away. */
    @Test
    public void failedNicknameRequestHidesTheProgress() throws Exception {
        RegisterActivity register = openRegister();
        show(register, new NicknameFragment(newPhone(), "0000", "secret1"));
        type(register, R.id.user_name, "王五");
        // The port is read before stopping, so the server comes back at the same address the app
        // calls.
        int port = new URL(System.getProperty("cjpc.base.url")).getPort();
        // With the server down the sign-up request fails. The finally block restarts the server
        // even if the wait times out, so later tests still have one.
        server.stop();
        try {
            click(register, R.id.btn_done);
            waitForToast("请求失败！");
        } finally {
            server.start(port);
        }
        // The latest dialog is the progress shown during the request; it must be dismissed after
        // the failure toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A phone that is signed up already gets the server's answer. */
    @Test
    public void signUpOfAKnownPhoneShowsTheServerError() {
        String phone = newPhone();
        // loginAs creates the account on the server. deleteLoginCache then drops the stored login,
        // so registration starts logged out for a phone the server already knows.
        loginAs(phone, "secret1");
        LoginSession.deleteLoginCache(RuntimeEnvironment.getApplication());
        RegisterActivity register = openRegister();
        show(register, new RegisterUserFragment(phone));
        type(register, R.id.user_name, "李四");
        type(register, R.id.new_pas, "secret2");
        type(register, R.id.confirm_pas, "secret2");
        click(register, R.id.modify);
        // The server refuses the duplicate phone, and the form stays open instead of finishing.
        waitForToast("该手机号已注册");
        assertFalse(register.isFinishing());
    }

    /** The agreement link shows the agreement page from the app's assets. */
    @Test
    public void agreementPage() throws Exception {
        RegisterActivity register = openRegister();
        click(register, R.id.register_proto);
        // The link only queues the fragment transaction; executing it makes agreement_webview
        // findable.
        register.getSupportFragmentManager().executePendingTransactions();
        WebView web = register.findViewById(R.id.agreement_webview);
        // The web view's shadow records the last URL it was asked to load, so no page has to
        // render.
        assertEquals("file:///android_asset/agreement.htm", shadowOf(web).getLastLoadedUrl());
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("agreement.htm");
        // Reads the asset itself to check that the file exists and holds the agreement title.
        assertTrue(new String(in.readAllBytes(), "UTF-8").contains("用户协议"));
    }

    /**
     * No screen opens it (RegisterVerifyFragment never makes the request that leads here): the
     * password and nickname steps sign up with a code the server sent, sign in to chat and open the
     * guide.
     */
    @Test
    public void passwordAndNicknameSteps() {
        String phone = newPhone();
        // Asks the server for a code of type "1" and reads it from the endpoint's state, because
        // no SMS log line is written on this path.
        post("sendMessage", "phoneNo", phone, "type", "1");
        String code = AccountEndpoints.state(server).codes.get(phone);
        RegisterActivity register = openRegister();
        show(register, new RegisterPasswordFragment(phone, code));
        // "12345" is answered with the msg_password_not_match toast; "123456" on the next try is
        // accepted.
        type(register, R.id.reg_password, "12345");
        click(register, R.id.btn_next);
        assertEquals(str(R.string.msg_password_not_match), toast());
        type(register, R.id.reg_password, "123456");
        click(register, R.id.btn_next);
        // The accepted password queues the move to the nickname step; running it makes user_name
        // findable.
        register.getSupportFragmentManager().executePendingTransactions();
        // A one-character nickname is refused with registerguide_error_nickname; "王五" is then
        // accepted.
        type(register, R.id.user_name, "王");
        click(register, R.id.btn_done);
        assertEquals(str(R.string.registerguide_error_nickname), toast());
        type(register, R.id.user_name, "王五");
        click(register, R.id.btn_done);
        waitUntil(register::isFinishing);
        assertOpened(GuideUserChooseActivity.class, next());
        // The saved login's user uuid ties the checks together: the server record with that id has
        // the nickname as realname, and chat is signed in as that id.
        String id = LoginSession.loadLoginUser(register).respObject.user.uuid;
        assertEquals("王五", AccountEndpoints.byId(server, id).realname);
        assertEquals(id, EMChatManager.getInstance().getCurrentUser());
    }

    /** FragmentFactory codes 2 and 3; the phone check (blanked pattern) stops both. */
    @Test
    public void combinedRegisterAndFindPasswordForm() {
        // The same OtherActivity form is opened with typeId 2 and with typeId 3; only 3 hides the
        // username row.
        for (int typeId : new int[] {2, 3}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("typeId", typeId);
            OtherActivity form = open(intent);
            assertEquals(typeId == 3 ? View.GONE : View.VISIBLE, form.findViewById(R.id.ll_regist_cell_username).getVisibility());
            type(form, R.id.user_phone, newPhone());
            click(form, R.id.get_reg_code);
            // In both forms the code request is stopped by the phone-format toast.
            assertEquals("手机号格式不正确，请重新输入！", toast());
        }
    }

    /** From the login page's link: the reset form, stopped by the same blanked phone check. */
    @Test
    public void resetPasswordStopsAtTheBlankedPhoneCheck() {
        LandingPageActivity landing = Robolectric.setupActivity(LandingPageActivity.class);
        // Landing page to login to forget-password: each screen is opened from the intent the
        // previous one started.
        click(landing, R.id.tv_login);
        OtherActivity login = open(next());
        click(login, R.id.forget_pas);
        ForgetPasswordActivity reset = open(next());
        // The reset button stays disabled until phone, code, password and confirmation are all
        // typed.
        assertFalse(reset.findViewById(R.id.button_reg).isEnabled());
        type(reset, R.id.user_phone, newPhone());
        type(reset, R.id.verification_code, "123456");
        type(reset, R.id.reg_password, "secret1");
        type(reset, R.id.sure_password, "secret1");
        assertTrue(reset.findViewById(R.id.button_reg).isEnabled());
        // Both the submit button and the code button answer with the phone-format toast.
        click(reset, R.id.button_reg);
        assertEquals("手机号格式不正确，请重新输入！", toast());
        click(reset, R.id.get_reg_code);
        assertEquals("手机号格式不正确，请重新输入！", toast());
    }
}
