// Stand-in for com.sina.weibo.sdk.a.c_2, the Weibo SDK's sign-in listener under its obfuscated
// name (not served): a(Bundle) on success, a() on cancel, a(c.c_2) on error.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {

    void a();

    void a(Bundle values);

    void a(com.sina.weibo.sdk.c.c_2 exception);
}
