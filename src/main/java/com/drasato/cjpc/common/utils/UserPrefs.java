/*
 * Wraps one private preferences file behind a lazily created singleton. The constructor assigns
 * the static prefs and editor fields. Setters write a key and commit, while getters read it back
 * with a default. The user name and password pass through AesHexCipher on save and load. Some keys
 * are built per version or per user from the app's version name or the logged-in session's user
 * ids.
 */
package com.drasato.cjpc.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.common.utils.misc.AppUtils;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.share.LoginInfo;

public class UserPrefs {
    /**
     * Static and assigned only in the constructor, so methods that use the shared editor depend on
     * getInstance having run first.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static UserPrefs instance;
    private static final String TAG = UserPrefs.class.getSimpleName();


    private UserPrefs(Context context) {
        prefs = context.getSharedPreferences("sharedpreferences_llxue", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public synchronized static UserPrefs getInstance() {
        if(instance == null){
            instance = new UserPrefs(LLXApplication.getInstance());
        }
        return instance;
    }

    /**
     * The context argument is ignored; like the no-argument overload, this uses the application
     * instance.
     */
    public synchronized static UserPrefs getInstance(Context context) {
        if(instance == null){
            instance = new UserPrefs(LLXApplication.getInstance());
        }
        return instance;
    }


    /**
     * The key is the current version name, so each app version starts with an unset flag. The
     * context argument is not used.
     */
    public void putVersionFlag(Context context,boolean flag) {
        if(null!=prefs) {
            SharedPreferences.Editor editor= prefs.edit();
            editor.putBoolean(AppUtils.getVersionName(),flag);
            editor.commit();
        }
    }
    /**
     * Returns false when the version key is missing, but true when prefs is null.
     */
    public boolean getVersionFlag(Context context){
        if(null!=prefs) {
            return prefs.getBoolean(AppUtils.getVersionName(),false);
        } else
            return true;
    }


    public void setUserFlag(boolean flag,Context context) {
        if(null!=prefs) {
            // The key is the logged-in user's uuid, so loadLoginUser must return a user for this
            // to succeed.
            String key= LoginSession.loadLoginUser(context).respObject.user.uuid;
            SharedPreferences.Editor editor= prefs.edit();
            editor.putBoolean(key,flag);
            editor.commit();
        }
    }

    public boolean isAppFirstStart() {
        // This stays true until setAppFirstStart(false) has been committed.
        return prefs.getBoolean("appIsFirstStart", true);
    }

    public void setAppFirstStart(boolean first) {
        if(null!=prefs) {
            SharedPreferences.Editor editor= prefs.edit();
            editor.putBoolean("appIsFirstStart",first);
            editor.commit();
        }
    }


    public void savePassword(String pwd) {
        String thePwd = "";
        try {
            // If encryption throws, thePwd keeps its empty initial value and that is what gets
            // stored.
            thePwd = AesHexCipher.encryptToHex("", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString("llxUserPassword", thePwd);
        editor.commit();
    }


    public void saveCredentials(Boolean autoLogin, String name, String password) {
        // assert only runs when assertions are enabled, so this check is usually skipped.
        assert editor != null;
        String thePwd = "";
        String theName = name;
        try {
            // If name encryption throws, the plain name is stored and the password stays empty. If
            // only the password step throws, the encrypted name is stored with an empty password.
            theName = AesHexCipher.encryptToHex("", name);
            thePwd = AesHexCipher.encryptToHex("", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putBoolean("llxUserAutoLogin", autoLogin);
        editor.putString("llxUserName", theName);
        editor.putString("llxUserPassword", thePwd);
        editor.commit();
    }

    public void saveLoginInfo(Boolean autoLogin, LoginInfo loginInfo) {
        assert editor != null;
        // The name is written exactly as given to the key getUserName decrypts. The type is stored
        // as text and parsed back by getLoginInfo.
        editor.putBoolean("llxUserAutoLogin", autoLogin);
        editor.putString("llxUserName", loginInfo.userName);
        editor.putString("llxUserThirdTypid", loginInfo.tpid);
        editor.putString("llxUserThirdType", loginInfo.type + "");
        editor.commit();
    }


    public void clearPassword() {
        assert editor != null;
        // Turns auto-login off and blanks the password, but keeps the stored user name.
        editor.putBoolean("llxUserAutoLogin", false);
        editor.putString("llxUserPassword", "");
        editor.commit();
    }

    public String getUserName() {
        String name = prefs.getString("llxUserName", "");
        try {
            // If decryption throws, the stored text is returned as it is.
            name = AesHexCipher.decryptFromHex("", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public String getPassword() {
        String thePwd = prefs.getString("llxUserPassword", "");
        try {
            thePwd = AesHexCipher.decryptFromHex("", thePwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thePwd;
    }

    public LoginInfo getLoginInfo() {
        String name = prefs.getString("llxUserName", "");
        String thirdTypid = prefs.getString("llxUserThirdTypid", "");
        // When no type was stored, for example after clearThirdParty removed it, "1" parses to
        // type 1. A non-numeric stored value makes parseInt throw NumberFormatException.
        String thirdType = prefs.getString("llxUserThirdType", "1");
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userName = name;
        loginInfo.tpid = thirdTypid;
        loginInfo.type = Integer.parseInt(thirdType);
        return loginInfo;
    }

    public void clearThirdParty() {
        assert editor != null;
        editor.putBoolean("llxUserAutoLogin", false);
        // The id is set to an empty string, but the type key is removed so its default applies on
        // the next read.
        editor.putString("llxUserThirdTypid", "");
        editor.remove("llxUserThirdType");
        editor.commit();
    }

    public void setClientId(String clientId) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("preferences_client_id", clientId);
            editor.commit();
        }
    }

    public String getClientId() {
        // Returns null when no client id has been saved.
        return prefs.getString("preferences_client_id", null);
    }


    public boolean isWorking() {
        // The user id is read before the prefs null check, so a session bean must exist. With id
        // 42, for example, the key becomes "preferences_isworking42", giving each user their own
        // flag.
        String id = LoginSession.getUserBean().respObject.getUser_id();
        if (null != prefs) {
            return prefs.getBoolean("preferences_isworking" + id, true);
        } else return true;
    }

    public void setWorking(boolean isWorking) {
        String id = LoginSession.getUserBean().respObject.getUser_id();
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("preferences_isworking" + id, isWorking);
            editor.commit();
        }
    }

    public void setSchoolMomentType(String type) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("schoolMomentType", type);
            editor.commit();
        }
    }


    public String getSchoolMomentType() {
        if (null != prefs) {
            // "0" is returned both when the key is missing and when prefs is null.
            return prefs.getString("schoolMomentType", "0");
        }
        return "0";
    }

    public void setCurrentSchoolMomentType(String type) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            // Uses a separate key from the one setSchoolMomentType writes.
            editor.putString("CurrentSchoolMomentType", type);
            editor.commit();
        }
    }
}
