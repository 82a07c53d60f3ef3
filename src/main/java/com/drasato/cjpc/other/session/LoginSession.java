/*
 * Keeps the server's login response as one JSON string in private SharedPreferences and serves
 * typed views of it. Both writers parse their input first and refuse anything whose respObject is
 * not an object. Readers re-parse the stored string on every call; the only in-memory copy is
 * LLXApplication.userBean, which logout clears as well.
 */
package com.drasato.cjpc.other.session;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 登录信息：保存服务器返回的登录结果（JSON），读取、修改其中的字段，退出时删除。
 * 同一份JSON既按 UserBeanDto（respObject 的 user_* 字段）读取，也按 LoginUserDto（respObject.user）读取。
 */
public class LoginSession {

    private static final String PREFS = "login_session";
    private static final String KEY_JSON = "login_json";

    /**
     * Always goes through the application context, so every caller reaches the same preferences
     * file whatever Context it passes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录结果；结果中没有用户信息（respObject）时不保存，返回false
     */
    public static boolean saveLoginResponse(String json, Context context) {
        JsonObject root = parse(json);
        if (root == null || !root.has("respObject") || !root.get("respObject").isJsonObject()) {
            return false;
        }
        // Stores the re-serialized tree rather than the raw input; commit writes synchronously and
        // its boolean becomes the result.
        return prefs(context).edit().putString(KEY_JSON, root.toString()).commit();
    }

    public static String getLoginJson(Context context) {
        return prefs(context).getString(KEY_JSON, null);
    }

    /**
     * 修改登录结果中的一个字段并保存：respObject 与 respObject.user 中有此字段的都改，都没有则加到 respObject
     */
    public static boolean updateLoginField(String json, String key, String value, Context context) {
        // Edits the json argument, not the stored copy; whatever that argument holds, once edited,
        // replaces the stored login.
        JsonObject root = parse(json);
        if (root == null || !root.has("respObject") || !root.get("respObject").isJsonObject()) {
            return false;
        }
        JsonObject resp = root.getAsJsonObject("respObject");
        boolean found = false;
        // A key present in both respObject and respObject.user is written in both places.
        if (resp.has(key)) {
            resp.addProperty(key, value);
            found = true;
        }
        if (resp.has("user") && resp.get("user").isJsonObject() && resp.getAsJsonObject("user").has(key)) {
            resp.getAsJsonObject("user").addProperty(key, value);
            found = true;
        }
        // Example: key "sex" absent from both respObject and its user object is added to
        // respObject, where LoginUserDto's user block will not see it.
        if (!found) {
            resp.addProperty(key, value);
        }
        return prefs(context).edit().putString(KEY_JSON, root.toString()).commit();
    }

    public static void deleteLoginCache(Context context) {
        prefs(context).edit().remove(KEY_JSON).commit();
    }

    public static LoginUserDto loadLoginUser(Context context) {
        return BaseResponse.get(LoginUserDto.class, getLoginJson(context));
    }

    public static UserBeanDto getUserBean() {
        // Reads the same stored JSON as loadLoginUser but maps it to UserBeanDto, using the
        // application instance so no Context argument is needed.
        return BaseResponse.get(UserBeanDto.class, getLoginJson(LLXApplication.getInstance()));
    }

    public static boolean isLoggedIn(Context context) {
        LoginUserDto dto = loadLoginUser(context);
        // Logged in means the stored JSON maps to a LoginUserDto with a non-null respObject.
        return dto != null && dto.respObject != null;
    }

    /**
     * 退出登录：删除保存的登录结果和内存中的用户
     */
    public static void logout() {
        deleteLoginCache(LLXApplication.getInstance());
        // Clears the application's in-memory user too, otherwise it would outlive the deleted
        // stored login.
        LLXApplication.userBean = null;
    }

    /**
     * 清除通知栏中本应用的通知（应用中没有推送服务在运行）
     */
    public static void stopPushAndClearNotifications() {
        NotificationManager manager = (NotificationManager) LLXApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels every notification this app has posted, not only push ones.
            manager.cancelAll();
        }
    }

    /**
     * Returns null for null input, malformed text, or JSON whose top level is not an object, so
     * callers need a single null check.
     */
    private static JsonObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
