/*
 * Handles a tap in the share dialog by sending the activity's share model to the matching platform
 * helper. The dialog is then dismissed in every case, including ids not matched below.
 */
package com.drasato.cjpc.base.activity;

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

class ShareDialogListener implements IndexSelectListener {

    final BaseShareActivity activity;
    final int type;
    final PlatformItemClickListener callback;
    final ShareDialog dialog;

    ShareDialogListener(BaseShareActivity activity, int type, PlatformItemClickListener callback, ShareDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onIndexSelected(int id) {
        switch (id) {
            case R.id.ly_share_sina_weibo:
                ShareModel model = activity.getShareModle();
                // Text is shared only when the model exists and its content is non-empty, and an
                // image only when it has a thumbnail, so a null model gives false for both.
                boolean shareText = model != null && !StringUtils.isEmpty(model.content);
                boolean shareImage = model != null && model.thumbnail != null;
                SinaShareHelper.share(activity, activity.mWeiboShareAPI, shareText, shareImage, true, false, false, false, model);
                break;
            case R.id.ly_share_copy_link:
                // type is the lastItemTextIndexId passed to handleShare. A value of 0 copies the
                // model's url to the clipboard; any other value is handed to the callback, and
                // only when one was given.
                if (type == 0) {
                    AppUtils.copyToClipboard(activity.getShareModle().url);
                } else {
                    if (callback != null) {
                        callback.onPlatformLastItemClick(type);
                    }
                }
                break;
            case R.id.ly_share_weichat:
                // The two WeChat items differ only in the last argument: false here, true for the
                // circle item.
                WeixinShareHelper.share(activity, activity.getShareModle(), false);
                break;
            case R.id.ly_share_weichat_circle:
                WeixinShareHelper.share(activity, activity.getShareModle(), true);
                break;
            case R.id.ly_share_qq:
                // Both QQ targets use the Tencent instance created in BaseShareActivity.onCreate,
                // each with a new TencentShareListener.
                QQShareHelper.shareToQQ(activity, activity.mTencent, activity.getShareModle(), new TencentShareListener(activity));
                break;
            case R.id.ly_share_qq_zone:
                QQShareHelper.shareToQzone(activity, activity.mTencent, activity.getShareModle(), new TencentShareListener(activity));
                break;
        }
        dialog.dismiss();
    }
}
