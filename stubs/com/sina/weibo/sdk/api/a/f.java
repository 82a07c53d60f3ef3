// Stand-in for com.sina.weibo.sdk.api.a.f, the Weibo SDK's share-answer handler under its
// obfuscated name (not served).
package com.sina.weibo.sdk.api.a;

public interface f {

    void onResponse(c_2 response);
}
