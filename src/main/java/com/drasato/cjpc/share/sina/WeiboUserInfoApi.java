/*
 * Fetches a Weibo user's profile from users/show with an asynchronous GET, authenticated by the
 * app key and access token; the response goes to the RequestListener.
 */
package com.drasato.cjpc.share.sina;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博用户信息接口（users/show）
 */
public class WeiboUserInfoApi {

    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public WeiboUserInfoApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void getUserInfo(long uid, RequestListener listener) {
        Bundle params = new Bundle();
        params.putString("source", appKey);
        // accessToken is dereferenced at call time, so a null token given to the constructor fails
        // here rather than there.
        params.putString("access_token", accessToken.getToken());
        params.putString("uid", String.valueOf(uid));
        new AsyncWeiboRunner(context).requestAsync(USERS_SHOW_URL, params, "GET", listener);
    }
}
