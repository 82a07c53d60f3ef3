// Stand-in for com.a.a.b.a.e_2 of the obfuscated view/HTTP/DB library that is not served: marks the
// field that is the primary key of its table in the local database com.a.a.a_2; a row saved again
// with the same key replaces the old one.
package com.a.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
}
