// Stand-in for com.a.a.c_2 of the obfuscated view/HTTP/DB library that is not served: told when the
// local database com.a.a.a_2 is opened with a newer version than the one on disk.
package com.a.a;

public interface c_2 {
    void a(a_2 db, int oldVersion, int newVersion);
}
