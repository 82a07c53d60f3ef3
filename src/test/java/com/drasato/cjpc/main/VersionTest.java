/*
 * Follows the path 我的 tab, settings, version info to the version page, then exercises the update
 * check on it. The first test expects the server's newer build to be offered in a dialog whose
 * left button opens the download link through a VIEW intent. The second points the version URL at
 * a missing endpoint and checks that only the explicit check reports the failure.
 */
package com.drasato.cjpc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.common.update.UpdateManager;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Version info and the update check. */
public class VersionTest extends HomeTestBase {

    private static OtherActivity versionPage() {
        MainActivity2 home = home();
        tapTab(home, MainActivity2.TAB_ME);
        onMeTab(home, R.id.headbar_right_btn).performClick();
        SettingActivity settings = open(home, SettingActivity.class);
        settings.findViewById(R.id.versioninfo).performClick();
        OtherActivity page = open(settings, OtherActivity.class);
        assertEquals("版本号：1.0.1", ((TextView) page.findViewById(R.id.version_code)).getText().toString());
        return page;
    }

    @Test
    public void versionPageOffersTheNewerBuild() {
        OtherActivity page = versionPage();
        page.findViewById(R.id.check_update).performClick();
        // The check calls the server, so the dialog is only there after it replies.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("1.1.0"));
        dialog.findViewById(R.id.left).performClick();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/cjpc/cjpc-1.1.0.apk", download.getDataString());
    }

    @Test
    public void aFailedCheckIsToldOnlyWhenAsked() {
        OtherActivity page = versionPage();
        String url = ApiUrls.APP_VERSION_URL;
        // APP_VERSION_URL is a static field shared with every test, so the finally block restores
        // it even when an assertion fails.
        ApiUrls.APP_VERSION_URL = url.replace("appVersion", "noSuchVersion");
        try {
            UpdateManager.getUpdateManager().checkAppUpdate(page, false);
            // The first call passes false and the second true; exactly one toast shows the false
            // call stayed silent on failure.
            UpdateManager.getUpdateManager().checkAppUpdate(page, true);
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            ApiUrls.APP_VERSION_URL = url;
        }
    }
}
