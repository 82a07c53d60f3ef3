// Stand-in for xUtils' @Id (com.lidroid.xutils.db.annotation), which is not served: marks the field
// that is the primary key of its table in the local database DbUtils; a row saved again with the
// same key replaces the old one.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
