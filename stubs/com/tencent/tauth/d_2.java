// Stand-in for com.tencent.tauth.d_2, the QQ SDK's error under its obfuscated name (not served).
package com.tencent.tauth;

public class d_2 {
    public final int a;
    public final String b;

    public d_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
