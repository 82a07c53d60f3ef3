// Stand-in for com.a.a.c.b_2 of the obfuscated view/HTTP/DB library that is not served: the error of
// a local database (com.a.a.a_2) operation.
package com.a.a.c;

public class b_2 extends Exception {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
