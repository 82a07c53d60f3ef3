/*
 * Offers static helpers built on the application instance. getVersionName asks PackageManager for
 * this package's version name and returns an empty string if the package is not found.
 * getChannelId reads one manifest meta-data entry and falls back to "2". copyToClipboard puts
 * non-empty text on the clipboard and then shows a long toast.
 */
package com.drasato.cjpc.common.utils.misc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;

public class AppUtils {
    public static String getVersionName() {
        PackageManager packageManager = LLXApplication.getInstance().getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(
                    LLXApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getChannelId() {
        String channelId = "2";
        // Any exception, including a null metaData bundle, is caught and leaves the "2" fallback
        // in place.
        try {
            PackageManager packageManager = LLXApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(LLXApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get("");

            if (object != null) {
                channelId = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }
    public static void copyToClipboard(String text) {
        // TextUtils.isEmpty rejects both null and zero-length text, so nothing is copied and no
        // toast is shown for them.
        if(!TextUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) LLXApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
            Toast.makeText(LLXApplication.getAppContext(), "", Toast.LENGTH_LONG).show();
        }
    }
}
