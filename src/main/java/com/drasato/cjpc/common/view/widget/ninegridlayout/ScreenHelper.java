/*
 * Lazily created, process-wide singleton that reads screen size and density from display metrics;
 * the first caller's context only supplies its application context, and each getter reads the
 * metrics afresh. dipToPx adds 0.5 before truncating, so 110 dp at density 2.75 gives 303.
 */
package com.drasato.cjpc.common.view.widget.ninegridlayout;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenHelper {
    private static ScreenHelper instance;

    private Context appContext;

    private ScreenHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenHelper(context);
        }

        return instance;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();

        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    //屏幕密度
    public float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    //dip转换成px
    public int dipToPx(int dip) {
        return (int) (0.5 + dip * getDensity(appContext));
    }
}
