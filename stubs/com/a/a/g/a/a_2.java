// Stand-in for com.a.a.g.a.a_2 of the obfuscated view/HTTP/DB library that is not served: names the
// layout that com.a.a.h sets as an activity's content view.
package com.a.a.g.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
    int a();
}
