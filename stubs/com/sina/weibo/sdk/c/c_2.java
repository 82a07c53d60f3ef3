// Stand-in for com.sina.weibo.sdk.c.c_2, the Weibo SDK's exception under its obfuscated name (not
// served).
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {

    public c_2(String message) {
        super(message);
    }
}
