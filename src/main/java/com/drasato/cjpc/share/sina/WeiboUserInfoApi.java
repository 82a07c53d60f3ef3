package com.drasato.cjpc.share.sina;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博用户信息接口（users/show）
 */
public class WeiboUserInfoApi {

    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final Context context;
    private final String appKey;
    private final b_2 accessToken;

    public WeiboUserInfoApi(Context context, String appKey, b_2 accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void getUserInfo(long uid, RequestListener listener) {
        Bundle params = new Bundle();
        params.putString("source", appKey);
        params.putString("access_token", accessToken.c());
        params.putString("uid", String.valueOf(uid));
        new AsyncWeiboRunner(context).requestAsync(USERS_SHOW_URL, params, "GET", listener);
    }
}
