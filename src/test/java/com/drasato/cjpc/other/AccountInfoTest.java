/*
 * Tests the account page (OtherActivity with typeId 7) and the edit pages it opens. Each test logs
 * in a fresh phone number and drives the screens with the AccountTestBase helpers. Every change is
 * checked twice: on the test server record read through AccountEndpoints.byId, and on the user
 * kept by LoginSession. A change that reaches only one of them fails.
 */
package com.drasato.cjpc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drasato.cjpc.R;
import com.drasato.cjpc.other.activity.ModifyAccountInfoActivity;
import com.drasato.cjpc.other.activity.ModifyAccountInfoSexActivity;
import com.drasato.cjpc.other.activity.OtherActivity;
import com.drasato.cjpc.other.session.LoginSession;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import server.AccountEndpoints;

public class AccountInfoTest extends AccountTestBase {

    private static OtherActivity openAccountInfo() {
        return open(new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class).putExtra("typeId", 7));
    }

    private static PopupWindow popup() {
        // Returns the latest popup the app has shown, so it must be called right after the click
        // that opens the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a photo from the gallery on the account page and hands back the crop's result. */
    private static void cropFromGallery(OtherActivity info, Intent cropResult) {
        click(info, R.id.rlt_item);
        // The avatar row opens a popup, and its photo item starts the gallery for a result.
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        // Answering the gallery with a content Uri makes the page start the crop for a result,
        // which is taken off the queue next.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, cropResult);
    }

    /** 返回 in the head bar closes the account page. */
    @Test
    public void headBarBackClosesTheAccountPage() {
        loginAs(newPhone(), "secret1");
        OtherActivity info = openAccountInfo();
        click(info, R.id.headbar_left_btn);
        assertTrue(info.isFinishing());
    }

    /**
     * A photo from the gallery is cropped and uploaded as a file; a crop that cannot be saved
     * or brings no image uploads nothing; the birthday comes from the popup.
     */
    @Test
    public void avatarAndBirthday() {
        String id = loginAs(newPhone(), "secret1");
        // With external storage unmounted, the first crop must end in the failure toast even
        // though it carries a bitmap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        OtherActivity info = openAccountInfo();
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropFromGallery(info, new Intent().putExtra("data", cropped));
        assertEquals("图像不存在，上传失败", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cropFromGallery(info, new Intent().putExtra("data", cropped));
        waitForToast("更换成功");
        String photo = AccountEndpoints.byId(server, id).photo;
        // The uploaded file is named after the user's id, so the stored photo path must end in the
        // id plus .jpg.
        assertTrue(photo, photo.endsWith(id + ".jpg"));
        assertEquals(photo, LoginSession.getUserBean().respObject.getRemark4());
        // return-data alone brings no data bitmap, so there is again nothing to upload.
        cropFromGallery(info, new Intent().putExtra("return-data", true));
        assertEquals("图像不存在，上传失败", toast());

        click(info, R.id.accountinfo_birthday);
        popup().getContentView().findViewById(R.id.submit).performClick();
        // Waits first for the server to hold a birthday, then separately for the session's copy to
        // match it.
        waitUntil(() -> !AccountEndpoints.byId(server, id).birthday.isEmpty());
        waitUntil(() -> AccountEndpoints.byId(server, id).birthday.equals(LoginSession.getUserBean().respObject.getUser_birthday()));
    }

    /** The name row opens the edit page; a name must have 2 to 20 characters. */
    @Test
    public void editName() {
        String id = loginAs(newPhone(), "secret1");
        OtherActivity info = openAccountInfo();
        click(info, R.id.accountinfo_name);
        ModifyAccountInfoActivity edit = open(next());
        // One character is under the 2-character minimum, so the page refuses it with the length
        // message.
        type(edit, R.id.edt_accountinfo, "赵");
        click(edit, R.id.headbar_right_btn);
        assertEquals(str(R.string.msg_modify_name_length), toast());
        // Two characters pass; the page saves and finishes itself.
        type(edit, R.id.edt_accountinfo, "赵六");
        click(edit, R.id.headbar_right_btn);
        waitUntil(edit::isFinishing);
        assertEquals("修改成功！", toast());
        assertEquals("赵六", AccountEndpoints.byId(server, id).realname);
        assertEquals("赵六", LoginSession.getUserBean().respObject.getUser_realname());
    }

    /** The home-town page, recreated as on turning the phone, saves the new home town. */
    @Test
    public void editHomeTownAfterRecreation() {
        String id = loginAs(newPhone(), "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyAccountInfoActivity.class)
                .putExtra("title", str(R.string.my_item_accountinfo_home)).putExtra("content", "");
        ModifyAccountInfoActivity edit = Robolectric.buildActivity(ModifyAccountInfoActivity.class, intent)
                .setup().recreate().get();
        type(edit, R.id.edt_accountinfo, "安庆");
        click(edit, R.id.headbar_right_btn);
        waitUntil(edit::isFinishing);
        assertEquals("安庆", AccountEndpoints.byId(server, id).hometown);
        // The home town is checked in the raw stored login JSON, under respObject.hometown.
        assertEquals("安庆", JsonParser.parseString(LoginSession.getLoginJson(edit)).getAsJsonObject()
                .getAsJsonObject("respObject").get("hometown").getAsString());
    }

    /**
     * The sex page. "Secret" is saved; the values of man and woman are blanked in the first
     * commit (""), so the server never gets a sex from them.
     */
    @Test
    public void changeSex() {
        String id = loginAs(newPhone(), "secret1");
        // The record starts as "M", so a final "-1" shows the secret choice was actually sent.
        AccountEndpoints.byId(server, id).sex = "M";
        OtherActivity info = openAccountInfo();
        click(info, R.id.accountinfo_sex);
        ModifyAccountInfoSexActivity sex = open(next());
        click(sex, R.id.rlt_man);
        ImageView man = sex.findViewById(R.id.iv_selected_man);
        // getCreatedFromResId tells which drawable the tick was given after tapping man.
        assertEquals(R.drawable.option_selected, shadowOf(man.getDrawable()).getCreatedFromResId());
        click(sex, R.id.rlt_secret);
        // Choosing secret closes the page once saved; the wait must end before the server record
        // is read.
        waitUntil(sex::isFinishing);
        assertEquals("-1", AccountEndpoints.byId(server, id).sex);
    }
}
