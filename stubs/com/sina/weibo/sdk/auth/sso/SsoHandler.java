// Stand-in for the Weibo SDK's sign-in handler SsoHandler (com.sina.weibo.sdk.auth.sso, not
// served). Signing in hands back a stand-in Weibo account (uid from the system property
// stub.weibo.uid) on the main thread instead of asking the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    /**
     * The activity and appKey are ignored here, while the SDK's handler uses them to start the
     * Weibo sign-in.
     */
    public SsoHandler(Activity activity, String appKey) {
    }

    /** Signs in; the listener gets uid, access_token and expires_in. */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", System.getProperty("stub.weibo.uid", "2000000001"));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** The result of the Weibo app's sign-in page; the stand-in opens none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
