// Stand-in for com.a.a.g.a.d_2 of the obfuscated view/HTTP/DB library that is not served: marks a
// field to be filled with the view of id a() by com.a.a.h.
package com.a.a.g.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface d_2 {
    int a();
}
