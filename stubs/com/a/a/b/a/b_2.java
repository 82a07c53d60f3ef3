// Stand-in for com.a.a.b.a.b_2 of the obfuscated view/HTTP/DB library that is not served: names the
// column a field is stored in by the local database com.a.a.a_2.
package com.a.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface b_2 {
    String a();
}
