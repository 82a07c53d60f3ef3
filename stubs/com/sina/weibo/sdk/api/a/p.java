// Stand-in for com.sina.weibo.sdk.api.a.p, the Weibo SDK's share-API factory under its obfuscated
// name (not served).
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class p {

    public static g a(Context context, String appKey) {
        return new g();
    }
}
