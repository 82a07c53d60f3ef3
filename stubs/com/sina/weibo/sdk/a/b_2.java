// Stand-in for com.sina.weibo.sdk.a.b_2, the Weibo SDK's access token under its obfuscated name
// (not served), read from the Bundle a sign-in hands back (uid, access_token, expires_in seconds).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {

    private String uid;
    private String token;
    private long expiresTime;

    public static b_2 a(Bundle values) {
        if (values == null) {
            return null;
        }
        b_2 accessToken = new b_2();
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
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    /** The account's uid. */
    public String b() {
        return uid;
    }

    /** The token. */
    public String c() {
        return token;
    }

    /** When the token expires, in milliseconds since 1970. */
    public long d() {
        return expiresTime;
    }
}
