/*
 * Writes a Weibo OAuth2 token's uid, token and expiry time into the SharedPreferences file
 * com_weibo_sdk_android; a null context or token is ignored.
 */
package com.drasato.cjpc.share.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权的 Token
 */
public class AccessTokenStore {

    private static final String PREFS = "com_weibo_sdk_android";

    public static void save(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously, and its result is not checked.
        editor.commit();
    }
}
