/*
 * Starts one StubServer for the whole test JVM on a free local port and publishes its address in
 * system properties from a static initializer, so the app code reading cjpc.base.url and
 * cjpc.version.url sees it as soon as any subclass loads. Tests use post to talk to the server
 * directly and loginAs to create and store a signed-in user. Because answers are delivered from
 * network threads, waitUntil and drainRequests keep pumping the Robolectric main looper so those
 * answers get handled.
 */
package com.drasato.cjpc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.other.session.LoginSession;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on a free local port, and ApiUrls
 * is pointed at it before it loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and shared by every test class in the JVM, so data kept by the server, such as
     * registered users, outlives a single test.
     */
    protected static final StubServer server = new StubServer();

    static {
        try {
            // Port 0 asks for any free port; the port actually bound is the one the URLs carry.
            int port = server.start(0);
            System.setProperty("cjpc.base.url", "http://127.0.0.1:" + port + StubServer.PREFIX);
            System.setProperty("cjpc.version.url", "http://127.0.0.1:" + port + StubServer.PREFIX + "appVersion");
        } catch (Exception e) {
            // A start failure makes the class fail to load, so no test runs without a server.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Lets the answers of requests still under way arrive while their screens are alive. */
    protected static void drainRequests() {
        long end = System.currentTimeMillis() + 1000;
        // The condition cannot hold before a second has passed, so this always pumps the looper
        // for about one second.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Fails the test once 30 seconds have gone by without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs callbacks queued by the step that made the condition true; with a
        // condition already true, as in waitUntil(() -> true), this single idle is all the call
        // does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // account
    /**
     * Registers the phone with this password on the stand-in server (unless it is known) and signs
     * in, storing the login as LoginFragment does (LoginSession, UserPrefs, LLXApplication.userBean).
     * Returns the user's id.
     */
    protected static String loginAs(String phone, String password) {
        // The registration answer is not checked, so registering a known phone again does not stop
        // the login. The display name takes the phone's last four characters, so a phone shorter
        // than four throws.
        post("regitserAction!doRegister.do", "userBean.user_mobiletel1", phone, "userBean.user_password", password,
                "userBean.user_realname", "用户" + phone.substring(phone.length() - 4));
        String json = post("loginAction!doLogin.do", "userName", phone, "userPwd", password);
        Context app = RuntimeEnvironment.getApplication();
        // Fails with the server's answer as the message when the login answer cannot be saved.
        assertTrue(json, LoginSession.saveLoginResponse(json, app));
        UserPrefs.getInstance(app).saveCredentials(true, phone, password);
        LLXApplication.userBean = BaseResponse.get(UserBeanDto.class, json);
        LLXApplication.getInstance().setUserName(phone);
        LLXApplication.getInstance().setPassword(password);
        // The id is read from the login answer parsed into userBean just above.
        return LLXApplication.userBean.respObject.getUser_id();
    }

    /** Posts a form (name, value, name, value...) to an endpoint of the stand-in server; the answer text. */
    protected static String post(String path, String... nameValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Names and values are read two at a time, and a trailing name without a value is
            // dropped; for example ("a", "1", "b") gives the form a=1.
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(nameValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("cjpc.base.url") + path).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Error answers are read from the error stream, so callers get the server's text
            // instead of an exception.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return answer.toString("UTF-8");
        } catch (Exception e) {
            // Any I/O failure surfaces as an unchecked exception that fails the test.
            throw new IllegalStateException(e);
        }
    }
}
