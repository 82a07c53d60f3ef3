// Stand-in for com.easemob.chat.EMChat of the Easemob chat SDK (not served): initialises the SDK
// with the app's context, which gives it a place for the voice files it receives and for the last
// session; as the SDK does (auto-login), a user who logged in and did not log out is logged in again
// when the app starts.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences session = session();
        String user = session.getString("user", null);
        if (user != null && EMChatManager.getInstance().getCurrentUser() == null) {
            EMChatManager.getInstance().login(user, session.getString("password", ""), null);
        }
    }

    /** Remembers the logged-in user for the next start; null forgets it (logout). */
    void saveSession(String user, String password) {
        if (appContext != null) {
            session().edit().putString("user", user).putString("password", password).commit();
        }
    }

    private SharedPreferences session() {
        return appContext.getSharedPreferences("easemob_session", Context.MODE_PRIVATE);
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Where received voice files are written. */
    File voiceDir() {
        File base = appContext != null ? appContext.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "chat_voice");
        dir.mkdirs();
        return dir;
    }
}
