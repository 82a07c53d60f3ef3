// Stand-in for com.tencent.tauth.Tencent of the QQ SDK (not served). Signing in hands back a
// stand-in QQ account (openid from the system property stub.qq.openid, nick name from
// stub.qq.nickname) instead of asking the QQ app; sharing writes what would be shared to the log
// (tag "QQ") and reports success. Answers reach the listener on the main thread, as the SDK's do.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String TAG = "QQ";

    private String openId;
    private String accessToken;

    private Tencent() {
    }

    /**
     * appId and context are ignored here, while the SDK uses the appId to identify the app to QQ.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Signs in: the listener gets the openid and token of the stand-in account. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", System.getProperty("stub.qq.openid", "QQ0000000001"));
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /** The signed-in account's openid. */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is ignored here, while the SDK keeps it as the token's expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    /** The signed-in account's profile: nickname. */
    public void getUserInfo(final IUiListener listener) {
        if (openId == null || accessToken == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-1, "not signed in"));
                }
            });
            return;
        }
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("nickname", System.getProperty("stub.qq.nickname", "QQ用户"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    /**
     * Does nothing here, while the SDK's onActivityResult passes the QQ app's result on to the
     * waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void share(String target, Bundle params, final IUiListener listener) {
        Log.i(TAG, "share to " + target + ": " + params);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
