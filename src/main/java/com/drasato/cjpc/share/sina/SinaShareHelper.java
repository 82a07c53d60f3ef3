/*
 * Packs a ShareModel into a Bundle according to the has* flags and sends it through
 * IWeiboShareAPI; a null API or model sends nothing.
 */
package com.drasato.cjpc.share.sina;

import android.app.Activity;
import android.os.Bundle;

import com.drasato.cjpc.share.ShareModel;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * 分享到新浪微博：按需要带上文字、图片、网页
 */
public class SinaShareHelper {

    public static void share(Activity activity, IWeiboShareAPI weiboShareAPI, boolean hasText, boolean hasImage,
                             boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice,
                             ShareModel model) {
        if (weiboShareAPI == null || model == null) {
            return;
        }
        Bundle message = new Bundle();
        if (hasText) {
            message.putString("text", model.content);
        }
        if (hasImage) {
            // Both the image part and the webpage part use the thumbnail bitmap, so the same
            // Bitmap can go in twice.
            message.putParcelable("image", model.thumbnail);
        }
        if (hasWebpage) {
            message.putString("title", model.title);
            // The text part and the webpage description both take model.content.
            message.putString("description", model.content);
            message.putString("actionUrl", model.url);
            message.putParcelable("thumbnail", model.thumbnail);
        }
        weiboShareAPI.sendRequest(activity, message);
    }
}
