/*
 * checkAppUpdate runs the whole check on a new thread. fetch reads the version service's body,
 * Gson turns it into an AppVersion, and the result is posted through mainHandler, so onVersion,
 * the toasts and the dialog all run on the main thread. onVersion offers the update only when the
 * service's build number beats the installed versionCode, and accepting the offer hands installUrl
 * to the browser. The single instance keeps the last notice dialog, so a second offer replaces the
 * first instead of stacking on it.
 */
package com.drasato.cjpc.common.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.dialog.button.OnItemSelectListener;
import com.drasato.cjpc.log.Logger;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the version service (ApiUrls.APP_VERSION_URL) for the newest build and, when it is newer
 * than the installed one, offers to download it.
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * Connect and read timeouts for fetch, in milliseconds; a stalled service fails the check
     * after at most 15 s per phase.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Created lazily by getUpdateManager and then shared, so every caller also shares
     * noticeDialog.
     */
    private static UpdateManager updateManager;

    /** The answer of the version service. */
    static class AppVersion {
        String name;
        /** build number, compared with the installed versionCode */
        String version;
        /**
         * The label the dialog prefers; version is shown instead when this is empty.
         */
        String versionShort;
        String changelog;
        /**
         * Opened by download when the user accepts; when it is empty, an error toast is shown
         * instead.
         */
        String installUrl;
    }

    /**
     * Bound to the main looper, so posted work can touch views and show toasts even though the
     * check runs on a worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The last notice dialog shown; the next offer dismisses it through this field, and the button
     * listener closes it the same way.
     */
    private Dialog noticeDialog;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param isShowMsg whether "no update" and failures are told to the user too (a check the user
     *                  asked for); a newer version is always offered
     */
    public void checkAppUpdate(final Context context, final boolean isShowMsg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure in fetch or in parsing lands in the catch below, so a half-read
                    // answer is never acted on.
                    final AppVersion version = new Gson().fromJson(fetch(ApiUrls.APP_VERSION_URL), AppVersion.class);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onVersion(context, version, isShowMsg);
                        }
                    });
                } catch (final Exception e) {
                    Logger.getInstance().error(TAG, "version check failed", e);
                    // The failure toast is shown only for a check the user asked for; a background
                    // check fails with the log line alone.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowMsg) {
                                Toast.makeText(context, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void onVersion(final Context context, final AppVersion version, boolean isShowMsg) {
        // A null answer, or a build number getBuild cannot read (-1), never counts as newer.
        // Example: service build "42" with installed code 41 offers the update; with 42 installed
        // it does not.
        if (version != null && getBuild(version) > getVersionCode(context)) {
            showNoticeDialog(context, version);
        } else if (isShowMsg) {
            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void showNoticeDialog(final Context context, final AppVersion version) {
        // Dismissing first keeps two overlapping checks from leaving two dialogs on screen.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        String message = "最新版本：" + (TextUtils.isEmpty(version.versionShort) ? version.version : version.versionShort);
        if (!TextUtils.isEmpty(version.changelog)) {
            message += "\n" + version.changelog;
        }
        noticeDialog = DialogHelper.showTwoButtonDialog(context, "发现新版本", message, "立即更新", "以后再说",
                new OnItemSelectListener() {
                    @Override
                    public void onItemSelect(int position) {
                        noticeDialog.dismiss();
                        // Position 0 is the first button, the update one; the other button only
                        // closes the dialog.
                        if (position == 0) {
                            download(context, version.installUrl);
                        }
                    }
                });
    }

    /** Hands the package address to the browser, which downloads it and offers to install it. */
    private void download(Context context, String installUrl) {
        if (TextUtils.isEmpty(installUrl)) {
            Toast.makeText(context, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
        // Needed because the context may be an Application rather than an Activity, and starting
        // an activity from such a context without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以下载新版本的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static int getBuild(AppVersion version) {
        try {
            // trim allows surrounding spaces, so " 42 " reads as 42; null or non-numeric text goes
            // to the catch.
            return Integer.parseInt(version.version.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives 0, so any positive build from the service is offered.
            return 0;
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int status = conn.getResponseCode();
            // Non-2xx answers become an IOException, so an error page is never parsed as version
            // data.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads the body in 4 KB chunks until read reports no more data.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            conn.disconnect();
        }
    }
}
