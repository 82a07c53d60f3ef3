// Stand-in for xUtils' ViewUtils (com.lidroid.xutils), the view injector of the view/HTTP/DB
// library, which is not served: fills the fields marked @ViewInject(id) with the views of those ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /** An activity: sets its content view when the class names one with @ContentView, then fills its fields. */
    public static void inject(Activity activity) {
        ContentView layout = activity.getClass().getAnnotation(ContentView.class);
        if (layout != null) {
            activity.setContentView(layout.value());
        }
        injectObject(activity, activity.getWindow().getDecorView());
    }

    /** Any object (fragment, holder, view) whose views live under root. */
    public static void inject(Object target, View root) {
        injectObject(target, root);
    }

    private static void injectObject(Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            // Only @ViewInject fields are filled here, while xUtils' ViewUtils also binds event
            // annotations such as @OnClick to their views.
            for (Field field : cls.getDeclaredFields()) {
                ViewInject bind = field.getAnnotation(ViewInject.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.value());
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
