// Stand-in for com.a.a.h, the view injector of the obfuscated view/HTTP/DB library that is not
// served: fills the fields marked @com.a.a.g.a.d_2(a = id) with the views of those ids.
package com.a.a;

import android.app.Activity;
import android.view.View;

import com.a.a.g.a.a_2;
import com.a.a.g.a.d_2;

import java.lang.reflect.Field;

public class h {

    /** An activity: sets its content view when the class names one with @a_2, then fills its fields. */
    public static void a(Activity activity) {
        a_2 layout = activity.getClass().getAnnotation(a_2.class);
        if (layout != null) {
            activity.setContentView(layout.a());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Any object (fragment, holder, view) whose views live under root. */
    public static void a(Object target, View root) {
        inject(target, root);
    }

    private static void inject(Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : cls.getDeclaredFields()) {
                d_2 bind = field.getAnnotation(d_2.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.a());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}
