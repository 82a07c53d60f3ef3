/*
 * On each pick, asks the fragment for a fresh ShareModel, passes it to the helper for that
 * platform, and then dismisses the dialog, even for an id that matches no case. It is also the
 * IUiListener for QQ and QZone shares, whose outcomes it ignores. type is the last-item id given
 * to handleShare and decides what the last item does.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.utils.misc.AppUtils;
import com.drasato.cjpc.common.utils.text.StringUtils;
import com.drasato.cjpc.dialog.IndexSelectListener;
import com.drasato.cjpc.dialog.PlatformItemClickListener;
import com.drasato.cjpc.dialog.ShareDialog;
import com.drasato.cjpc.share.ShareModel;
import com.drasato.cjpc.share.qq.QQShareHelper;
import com.drasato.cjpc.share.sina.SinaShareHelper;
import com.drasato.cjpc.share.weixin.WeixinShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares the fragment's model to the platform picked on the share sheet, as the activity's
 * ShareDialogListener does.
 */
class ShareSheetListener implements IndexSelectListener, IUiListener {

    final ShareFragment fragment;
    /**
     * 0 makes the last item copy model.url; any other value is passed to
     * callback.onPlatformLastItemClick instead.
     */
    final int type;
    final PlatformItemClickListener callback;
    final ShareDialog dialog;

    ShareSheetListener(ShareFragment fragment, int type, PlatformItemClickListener callback, ShareDialog dialog) {
        this.fragment = fragment;
        this.type = type;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(int id) {
        ShareModel model = fragment.getShareModle();
        switch (id) {
            case R.id.ly_share_sina_weibo:
                // Text is shared only when content is non-empty, and an image only when a
                // thumbnail exists. For example, empty content with a thumbnail shares just the
                // image, and a null model turns both off.
                boolean shareText = model != null && !StringUtils.isEmpty(model.content);
                boolean shareImage = model != null && model.thumbnail != null;
                SinaShareHelper.share(fragment.getActivity(), fragment.mWeiboShareAPI, shareText, shareImage, true, false,
                        false, false, model);
                break;
            case R.id.ly_share_copy_link:
                // With type 0 and a null model nothing is copied, and with another type and a null
                // callback the tap does nothing except close the dialog.
                if (type == 0) {
                    if (model != null) {
                        AppUtils.copyToClipboard(model.url);
                    }
                } else if (callback != null) {
                    callback.onPlatformLastItemClick(type);
                }
                break;
            case R.id.ly_share_weichat:
                // The boolean picks the target: false sends to a WeChat chat, true to WeChat
                // Moments.
                WeixinShareHelper.share(fragment.getActivity(), model, false);
                break;
            case R.id.ly_share_weichat_circle:
                WeixinShareHelper.share(fragment.getActivity(), model, true);
                break;
            case R.id.ly_share_qq:
                QQShareHelper.shareToQQ(fragment.getActivity(), fragment.mTencent, model, this);
                break;
            case R.id.ly_share_qq_zone:
                QQShareHelper.shareToQzone(fragment.getActivity(), fragment.mTencent, model, this);
                break;
        }
        // Dismissal comes after the share call, so the sheet closes whether or not the helper
        // opened another screen.
        dialog.dismiss();
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
