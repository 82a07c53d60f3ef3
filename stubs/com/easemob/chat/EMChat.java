// Stand-in for com.easemob.chat.EMChat of the Easemob chat SDK (not served): initialises the SDK
// with the app's context, which gives it a place for the voice files it receives.
package com.easemob.chat;

import android.content.Context;

import java.io.File;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private Context appContext;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
