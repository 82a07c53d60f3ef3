// Stand-in for the Weibo SDK's access token Oauth2AccessToken (com.sina.weibo.sdk.auth, not served),
// read from the Bundle a sign-in hands back (uid, access_token, expires_in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid;
    private String token;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid", "");
        accessToken.token = values.getString("access_token", "");
        try {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000L;
        } catch (NumberFormatException e) {
            accessToken.expiresTime = 0;
        }
        return accessToken;
    }

    /** Whether the token is there and not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    /** The account's uid. */
    public String getUid() {
        return uid;
    }

    /** The token. */
    public String getToken() {
        return token;
    }

    /** When the token expires, in milliseconds since 1970. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
