/*
 * Shows the logged-in user's profile in a table of items and lets the user change the avatar and
 * the birthday. The profile text comes from LoginSession and is reloaded on resume, when the
 * fragment becomes visible, and after each successful update. The avatar passes through activity
 * results: the gallery (request 2) or the camera (request 1) leads to a system crop (request 0).
 * The cropped bitmap is saved to a file and posted as task 225. A picked birthday is shown at once
 * and posted as task 224, and on success either task writes the returned field into the stored
 * login JSON and redraws the page.
 */
package com.drasato.cjpc.other.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.dialog.BirthdayPickerPopup;
import com.drasato.cjpc.dialog.DateSelectListener;
import com.drasato.cjpc.dialog.PhotoSelectPopup;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.common.utils.text.StringUtils;
import com.drasato.cjpc.common.view.widget.uitableview.LoginUserNoArrowUseAttrs;
import com.drasato.cjpc.common.view.widget.uitableview.OnTableItemClickListener;
import com.drasato.cjpc.common.view.widget.uitableview.TwoTextViewWithArrowUseAttrs;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.constants.AppConstants;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountInfoFragment extends BaseFragment implements DateSelectListener, OnTableItemClickListener {
    private static final String TAG = AccountInfoFragment.class.getSimpleName();

    @ViewInject(R.id.headbar)
    private HeadBar headBar;

    @ViewInject(R.id.login_head)
    private LoginUserNoArrowUseAttrs loginHead;

    @ViewInject(R.id.accountinfo_name)
    private TwoTextViewWithArrowUseAttrs accountNameItem;

    @ViewInject(R.id.accountinfo_sex)
    private TwoTextViewWithArrowUseAttrs sexItem;

    @ViewInject(R.id.accountinfo_birthday)
    private TwoTextViewWithArrowUseAttrs birthdayItem;

    @ViewInject(R.id.accountinfo_region)
    private TwoTextViewWithArrowUseAttrs regionItem;

    @ViewInject(R.id.accountinfo_home)
    private TwoTextViewWithArrowUseAttrs homeItem;

    @ViewInject(R.id.accountinfo_description)
    private TwoTextViewWithArrowUseAttrs descriptionItem;

    /**
     * Reloaded from LoginSession by refreshUserInfo. The click handlers in onViewClick read it, so
     * they depend on an earlier refresh having found a logged-in user.
     */
    private UserBeanDto userBean;

    /**
     * captureImage sets imagePath and imageUri to the file the camera is told to write, and the
     * request-1 result uses them. With EXTRA_OUTPUT the photo is found at that location rather
     * than read from the result intent.
     */
    private String imagePath;

    private Uri imageUri;

    /**
     * Set by saveBitmap and read by uploadAvatarFromIntent, both for the exists check and as the
     * file that is uploaded.
     */
    private File cropFile;

    /**
     * Scaled copy of the saved crop; the upload request is built only when this is non-null.
     */
    private Bitmap avatarBitmap;

    private String cropPath;

    /**
     * Set to true after a successful avatar upload (task 225).
     */
    private boolean avatarChanged = false;

    /**
     * Starts image selection: 0 opens the gallery and 1 opens the camera. Any other value does
     * nothing.
     */
    void chooseImageSource(int type) {
        switch (type) {
            case 0:
                pickImageFromGallery();
                break;
            case 1:
                captureImage();
                break;
            default:
                break;
        }
    }

    /**
     * 保存裁剪后的头像并上传
     */
    private void uploadAvatarFromIntent(Intent data) {
        // The crop returns its bitmap in the "data" extra because startCrop sets return-data. It
        // is saved to a file first, because the upload sends a file rather than a bitmap.
        Bundle extras = data.getExtras();
        // Nothing of an earlier crop is uploaded again when this one brings no image.
        cropPath = null;
        avatarBitmap = null;
        //get the cropped bitmap
        if (extras != null) {
            Bitmap photo = (Bitmap) extras.getParcelable("data");

            //保存截取后图片
            if (photo != null) {
                saveBitmap(photo);
            }
        }

        //上传头像
        showProgress("正在上传头像...", false);

        // The upload needs both a path recorded by saveBitmap and that file on disk. The decode
        // asks for 200 by 200, the same size startCrop requests.
        if (!StringUtils.isEmpty(cropPath) && cropFile.exists()) {
            avatarBitmap = BitmapUtils.decodeScaledBitmap(cropPath, 200, 200);
        } else {
            // No request is made on this branch, so the progress shown above is hidden here.
            showToast("图像不存在，上传失败");
            hideProgress();
        }
        if (avatarBitmap != null) {
            try {
                UserBeanDto beanDto = LoginSession.getUserBean();
                try {
                    ApiCallback apiCallback = new ApiCallback();
                    RequestParams params = new RequestParams();
                    // The server is told to store the photo under the user's id; for example, user
                    // 42 gets "42.jpg". The reply arrives as task 225 in onResponseSuccess or
                    // onResponseFailure.
                    params.addBodyParameter("userBean.user_id", beanDto.respObject.getUser_id());
                    params.addBodyParameter("userExtBean.user_photo_path", beanDto.respObject.getUser_id() + ".jpg");
                    params.addBodyParameter("imgFile", cropFile);
                    apiCallback.postRequest(ApiUrls.MODIFY_USER_INFO_URL,
                            params, 225, this, getActivity());
                } catch (Exception e) {
                    hlog.error(TAG, e);
                }
            } catch (Exception e) {
                hlog.error(TAG, e);
            }
        }
    }

    /**
     * Writes the bitmap to a new timestamp-named file in portraitDir and records its location in
     * cropPath and cropFile. The directory is created only when external storage is mounted;
     * otherwise a toast is shown, but the write is still attempted. Names resolve to the second,
     * so two saves in the same second share a name.
     */
    private void saveBitmap(Bitmap bm) {
        FileOutputStream stream = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = new File(AppConstants.portraitDir);
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
        } else {
            showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }

        //照片的命名，避免重复
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String fileName = "demoapp_crop_" + format.format(date) + ".jpg";
        cropPath = AppConstants.portraitDir + fileName;
        cropFile = new File(cropPath);

        try {
            cropFile.createNewFile();
        } catch (IOException exception) {

        }

        // If the stream cannot open, cropPath is already set, so the caller's exists check decides
        // whether anything is uploaded.
        try {
            stream = new FileOutputStream(cropFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);

        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转剪切图像页面
     */
    private void startCrop(Uri uri) {
        // Asks a crop activity for a 1:1 square scaled to 200 by 200 and returned inline rather
        // than as a file. The result comes back as request 0 and goes to uploadAvatarFromIntent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 0);

    }

    /**
     * Every item reports its clicks to onViewClick. This must run after ViewUtils.inject has
     * filled the fields.
     */
    private void bindListeners() {
        headBar.setListener(this);
        loginHead.setListener(this);
        accountNameItem.setListener(this);
        sexItem.setListener(this);
        birthdayItem.setListener(this);
        regionItem.setListener(this);
        homeItem.setListener(this);
        descriptionItem.setListener(this);
    }

    /**
     * 刷新页面
     */
    private void refreshUserInfo() {

        // When no user is logged in, only the header is reset; the other items keep whatever text
        // they had.
        userBean = LoginSession.getUserBean();
        if (userBean != null) {
            loginHead.setUserInfo(userBean.respObject.getUser_realname(), userBean.respObject.getRemark4());

            accountNameItem.setMessage(userBean.respObject.getUser_realname());
            refreshSex();
            birthdayItem.setMessage(userBean.respObject.getUser_birthday());
            regionItem.setMessage(userBean.respObject.getUser_address());

            headBar.setTitle("编辑资料");
        } else {
            loginHead.setDefault();
        }
    }

    /**
     * 上传生日到服务器
     */
    private void updateBirthday(String birthday) {
        // Sends only the user id and the new birthday; the reply is handled as task 224.
        UserBeanDto beanDto = LoginSession.getUserBean();
        try {
            ApiCallback apiCallback = new ApiCallback();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userBean.user_id", beanDto.respObject.getUser_id());
            params.addBodyParameter("userBean.user_birthday", birthday);
            apiCallback.postRequest(ApiUrls.MODIFY_USER_INFO_URL, params, 224, this, getActivity());
        } catch (Exception e) {
            hlog.error(TAG, e);
        }
    }

    PhotoSelectPopup itemPopup;

    /**
     * "M" and "F" map to their own labels. "-1", null and any other value all show the same
     * undisclosed label.
     */
    private void refreshSex() {
        if ("-1".equals(userBean.respObject.getUser_sex())) {
            sexItem.setMessage("保密");
        } else if ("M".equals(userBean.respObject.getUser_sex())) {
            sexItem.setMessage("男");
        } else if ("F".equals(userBean.respObject.getUser_sex())) {
            sexItem.setMessage("女");
        } else {
            sexItem.setMessage("保密");
        }
    }

    private void pickImageFromGallery() {
        // Below API 19 this uses ACTION_GET_CONTENT, and from 19 it uses ACTION_PICK on the
        // external images store. Both use request 2, whose result URI goes straight to startCrop.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }

    }

    private void captureImage() {

        // An empty dirPath means storage is not mounted. In that case the camera is not started,
        // because there is nowhere to write the photo.
        String dirPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = AppConstants.cameraDir;
            File sdCardDir = new File(dirPath);
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
        }

        if (StringUtils.isEmpty(dirPath)) {
            showToast("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        //照片的命名，避免重复
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String fileName = "sampleapp_" + format.format(date) + ".jpg";
        // imageUri goes to the camera as EXTRA_OUTPUT; imagePath is kept for the media scan after
        // the photo is taken.
        imageUri = Uri.fromFile(new File(dirPath, fileName));
        imagePath = dirPath + fileName;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Created together with the fragment and passed to every PhotoSelectPopup that showItemPopup
     * builds.
     */
    protected View.OnClickListener clickListener = new PhotoPopupClickListener(this);

    /**
     * Builds a new popup on each call, anchored to the activity's rlt_fragment view.
     */
    protected void showItemPopup() {
        itemPopup = new PhotoSelectPopup(getActivity(), getActivity()
                .findViewById(R.id.rlt_fragment), clickListener);
    }

    @Override
    public void onDateSelected(String date) {
        // The item shows the new date before the server answers. A later refreshUserInfo replaces
        // it with the value stored in the session.
        birthdayItem.setMessage(date);
        updateBirthday(date);
    }


    /*
     * 通知媒体库更新文件
     */
    public void scanMediaFile(String photo_path) {
        // Broadcasts a scan request so that the photo the camera wrote becomes visible to the
        // media store.
        Intent mScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(photo_path);
        Uri contentUri = Uri.fromFile(file);
        mScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mScanIntent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for every request code, so backing out of the
        // crop uploads nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                uploadAvatarFromIntent(data);
                break;
            // For a camera photo, the file is scanned first and then the file the camera wrote is
            // cropped.
            case 1:
                //图片写入
                scanMediaFile(imagePath);//通知媒体库更新文件
                //剪切图片
                startCrop(imageUri);
                break;
            case 2:
                Uri uri = data.getData();
                startCrop(uri);
                break;
            default:
                //未定义的业务逻辑处理
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hlog.debug(TAG, "onCreateView");
        // Injection must happen before bindListeners, because the @ViewInject fields stay null
        // until then.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.other_fragment_accountinfo, container, false);
        ViewUtils.inject(this, root);
        bindListeners();
        return root;
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        // Progress is hidden for any failed task; only tasks 224 and 225 get their own toast.
        hideProgress();
        hlog.debug(TAG, "onResponseFailuretaskId = " + taskId + ",content = " + content);
        switch (taskId) {
            case 225:
                showToast("更换头像失败");
                break;
            case 224:
                showToast("修改失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse response, String content) {
        super.onResponseSuccess(taskId, response, content);
        hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
        try {
            switch (taskId) {
                case 224:
                    // On success the returned birthday is written into the saved login JSON, so
                    // later refreshes show the server's value.
                    UserBeanDto resp = (UserBeanDto) response;
                    if (null != resp && null != resp.respObject) {

                        if (resp.respObject != null) {
                            String loginJson = LoginSession.getLoginJson(getActivity());

                            try {
                                LoginSession.updateLoginField(loginJson, "user_birthday", "" + resp.respObject.getUser_birthday(),
                                        context);
                                refreshUserInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                case 225:
                    // Only a true result stores the returned remark4, the value refreshUserInfo
                    // passes to loginHead, and then the page is redrawn.
                    UserBeanDto resp2 = (UserBeanDto) response;
                    if (null != resp2 && resp2.result) {

                        //保存生成图片URL
                        showToast("更换成功");
                        LoginSession.updateLoginField(LoginSession.getLoginJson(getActivity()), "remark4", resp2.respObject.getRemark4(), getActivity());

                        avatarChanged = true;
                        refreshUserInfo();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            hlog.error(TAG, e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so session changes made while the user was away are shown on
        // return.
        refreshUserInfo();
    }

    @Override
    public void onViewClick(View view) {
        // Name, sex, birthday and region open editors seeded with the current values. These read
        // userBean, which refreshUserInfo must already have loaded.
        switch (view.getId()) {

            case R.id.rlt_item:
                showItemPopup();
                break;

            case R.id.accountinfo_name:
                ActivityNavigator.openEditPage(getActivity(), getResources().getString(R.string.my_item_accountinfo_name), userBean.respObject.getUser_realname());
                break;
            case R.id.accountinfo_sex:
                ActivityNavigator.openSexPage(getActivity(), userBean.respObject.getUser_sex());
                break;
            case R.id.accountinfo_birthday:
                // This fragment is the DateSelectListener, so a chosen date comes back through
                // onDateSelected.
                BirthdayPickerPopup birthdayPopup = new BirthdayPickerPopup(context,
                        this,
                        userBean.respObject.getUser_birthday());
                birthdayPopup.showAtLocation((View) context.findViewById(R.id.rlt_fragment), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.accountinfo_region:
                ActivityNavigator.openEditPage(getActivity(), getResources().getString(R.string.my_item_accountinfo_region), userBean.respObject.getUser_address());
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also refreshes whenever the fragment becomes visible to the user, not only in onResume.
        if (isVisibleToUser) {
            refreshUserInfo();
        }
    }
}
