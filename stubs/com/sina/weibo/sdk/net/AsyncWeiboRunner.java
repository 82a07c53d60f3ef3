// Stand-in for the Weibo SDK's open-API request runner (not served). It answers users/show.json
// for the stand-in account (uid from stub.weibo.uid, screen name from stub.weibo.name) when a token
// is given, on the main thread; other requests fail.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    /**
     * httpMethod is ignored and nothing goes over the network, while the SDK's runner sends the
     * request with that method.
     */
    public void requestAsync(String url, Bundle params, String httpMethod, final RequestListener listener) {
        String uid = System.getProperty("stub.weibo.uid", "2000000001");
        String answer = null;
        String error;
        if (!url.endsWith("users/show.json")) {
            error = "not served by the stand-in: " + url;
        } else if (TextUtils.isEmpty(params.getString("access_token"))) {
            error = "auth faild!";
        } else if (!uid.equals(params.getString("uid"))) {
            error = "User does not exists!";
        } else {
            error = null;
            try {
                JSONObject user = new JSONObject();
                user.put("id", Long.parseLong(uid));
                user.put("idstr", uid);
                user.put("screen_name", System.getProperty("stub.weibo.name", "微博用户"));
                user.put("profile_image_url", "");
                answer = user.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final String response = answer;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    listener.onComplete(response);
                } else {
                    listener.onWeiboException(new WeiboException(message));
                }
            }
        });
    }
}
