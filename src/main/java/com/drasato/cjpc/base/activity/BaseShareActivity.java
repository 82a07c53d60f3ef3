/*
 * Base for screens that share content. On creation it sets up the Weibo share API and a Tencent
 * instance, and it passes Weibo responses and activity results back to those SDKs. handleShare
 * opens the platform dialog, and ShareDialogListener handles the selection. That listener reads
 * the SDK objects from the package-private fields and the content from getShareModle, which
 * subclasses override to supply what is shared.
 */
package com.drasato.cjpc.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;
import com.drasato.cjpc.R;
import com.drasato.cjpc.dialog.PlatformItemClickListener;
import com.drasato.cjpc.dialog.ShareDialog;
import com.drasato.cjpc.share.ShareModel;

/**
 * 该Activity专用于需要处理分享相关回调的Activity
 */
public abstract class BaseShareActivity extends BaseActivity implements IWeiboHandler.Response {
    IWeiboShareAPI mWeiboShareAPI = null;
    Tencent mTencent;

    private void initTencent() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    private void initWeibo(Bundle savedInstanceState) {
        // registerApp runs right after the API is created, so it is registered before any share
        // request can be sent from the dialog.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // A Weibo response is read from the launching intent only when the activity is being
        // recreated from saved state.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    /**
     * Returns null by default. ShareDialogListener checks for null only in the Weibo branch, so
     * subclasses that offer the other platforms need to override this.
     */
    protected ShareModel getShareModle() {
        return null;
    }

    /**
     * 显示分享控件的方法
     */
    public void handleShare(int lastItemTextIndexId, PlatformItemClickListener itemClickListener) {
        // lastItemTextIndexId goes both to the dialog and to the listener. There a value of 0
        // makes the copy-link item copy the model's url, and any other value is forwarded to
        // itemClickListener.
        ShareDialog dialog = new ShareDialog(lastItemTextIndexId, this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setIndexSelectListener(new ShareDialogListener(this, lastItemTextIndexId, itemClickListener,dialog));
        dialog.show();
    }

    /**
     * @see {@link android.app.Activity#onActivityResult}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the Tencent instance without filtering by request
        // code; nothing happens if it was not created.
        if (mTencent != null) mTencent.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Weibo is set up before Tencent, and both are created again on every onCreate.
        initWeibo(savedInstanceState);
        initTencent();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Values 0, 1 and 2 of baseResp.errCode pick the success, cancel and failure toasts; any other
        // value shows nothing.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
