// Stand-in for com.tencent.tauth.b_2, the QQ SDK's call listener under its obfuscated name (not
// served): a(Object) on success, a(d_2) on error, b() on cancel.
package com.tencent.tauth;

public interface b_2 {

    void a(Object response);

    void a(d_2 error);

    void b();
}
