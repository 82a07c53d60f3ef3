/*
 * onCreate builds the Weibo share API, registers the app, and creates the Tencent instance;
 * ShareSheetListener reads both through package access, so handleShare must come after onCreate.
 * handleShare opens a ShareDialog that the back key or a tap outside can close. It gives every
 * pick to a new ShareSheetListener together with the fragment, the last-item id and the dialog.
 * onActivityResult passes results on to Tencent so that QQ share screens can report back.
 */
package com.drasato.cjpc.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.drasato.cjpc.dialog.PlatformItemClickListener;
import com.drasato.cjpc.dialog.ShareDialog;
import com.drasato.cjpc.share.ShareModel;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;

/**
 * The fragment twin of BaseShareActivity: shows the share sheet and shares what getShareModle
 * returns to Weibo, WeChat, WeChat Moments, QQ or QZone, or copies its link.
 */
public class ShareFragment extends BaseFragment {

    /** Read by ShareSheetListener; both are created in onCreate. */
    IWeiboShareAPI mWeiboShareAPI = null;
    Tencent mTencent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
    }

    /**
     * Subclasses return what is shared.
     */
    protected ShareModel getShareModle() {
        // With null, the Weibo share gets neither text nor image, and the copy-link item copies
        // nothing.
        return null;
    }

    /**
     * Shows the share sheet. With lastItemTextIndexId 0 the last item copies the link; otherwise it
     * goes to itemClickListener.
     */
    public void handleShare(int lastItemTextIndexId, PlatformItemClickListener itemClickListener) {
        ShareDialog dialog = new ShareDialog(lastItemTextIndexId, getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setIndexSelectListener(new ShareSheetListener(this, lastItemTextIndexId, itemClickListener, dialog));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mTencent is null until onCreate has run, so an early result is not passed on.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
