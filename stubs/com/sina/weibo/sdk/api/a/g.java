// Stand-in for com.sina.weibo.sdk.api.a.g, the Weibo SDK's share API under its obfuscated name (not
// served). Sharing writes the message to the log (tag "Weibo") instead of opening the Weibo app;
// as with the SDK, the answer would come back in a later Intent, which the stand-in never sends.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class g {

    g() {
    }

    /** Registers the app with Weibo. */
    public boolean c() {
        return true;
    }

    /** Reads a share answer from an Intent the Weibo app sent back; the stand-in's Intents hold none. */
    public boolean a(Intent intent, f handler) {
        return false;
    }

    /** Sends a message (text, image, web page) to Weibo. */
    public boolean a(Activity activity, Bundle message) {
        Log.i("Weibo", "share to Weibo: " + message);
        return true;
    }
}
