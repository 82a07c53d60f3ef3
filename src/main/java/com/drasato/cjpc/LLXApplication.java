/*
 * Keeps app-wide state in static fields so any class can reach it without a Context: the
 * Application instance, a Handler on the main looper, the static activity list and the signed-in
 * user. onCreate fills these fields, so getInstance, getAppContext and getMainHandler return null
 * until the platform has created the Application. At start it reloads the saved user from
 * LoginSession and the password from UserPrefs. It also installs one cookie store that every HTTP
 * request in the process shares. The two chat methods keep no chat state here and pass straight to
 * the ChatSessionHolder singleton.
 */
package com.drasato.cjpc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.common.cache.CacheManager;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.other.session.LoginSession;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: one instance, reachable from everywhere, holding the open activities and
 * the signed-in user.
 */
public class LLXApplication extends Application {

    private static LLXApplication instance;

    /**
     * Lets any thread post work to the main thread; it is created once per Application, in
     * onCreate.
     */
    private static Handler mainHandler;

    /** Every activity created since the app started (see BaseActivity.onCreate). */
    public static List<Activity> activityList = new ArrayList<Activity>();

    /** The signed-in user as the server returned it; null when nobody is signed in. */
    public static UserBeanDto userBean;

    /** The signed-in user's nick name in chat. */
    public static String currentUserNick = "";

    private String userName;
    private String password;
    private String userId;

    public static LLXApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // The list is static, so it is emptied before this instance starts adding to it through
        // addActivity.
        activityList.clear();
        CacheManager.getInstance().setApplication(this);
        // A saved login is the signed-in user again after a restart.
        userBean = LoginSession.getUserBean();
        // The password field starts from the value saved in UserPrefs; setPassword replaces it in
        // memory only.
        password = UserPrefs.getInstance(this).getPassword();
        // The server knows the signed-in user by the session cookie of the requests
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * Appends with no duplicate check; nothing in this class removes entries.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // chat

    /** The chat contact list of the logged-in user. */
    public void setContactList(java.util.Map<String, com.drasato.cjpc.chat.domain.User> contactList) {
        com.drasato.cjpc.chat.core.session.ChatSessionHolder.getInstance().setContactList(contactList);
    }

    /** Logs out of chat; the callback (may be null) hears the outcome on the main thread. */
    public void logout(com.easemob.EMCallBack callback) {
        com.drasato.cjpc.chat.core.session.ChatSessionHolder.getInstance().logout(true, callback);
    }
}
