// Stand-in for com.sina.weibo.sdk.api.a.c_2, the Weibo SDK's share answer under its obfuscated name
// (not served): b = error code (0 done, 1 cancelled, 2 failed), c = error message.
package com.sina.weibo.sdk.api.a;

public class c_2 {
    public int b;
    public String c;
}
