/*
 * Lazily created singleton that opens the system dialer with a number filled in; ACTION_DIAL
 * leaves the user to press call.
 */
package com.drasato.cjpc.other.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开拨号界面并填好号码
 */
public class CallUtils {

    private static CallUtils instance;

    public static synchronized CallUtils getInstance() {
        if (instance == null) {
            instance = new CallUtils();
        }
        return instance;
    }

    public void call(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
