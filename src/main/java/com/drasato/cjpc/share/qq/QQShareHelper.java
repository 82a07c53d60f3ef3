/*
 * Turns a ShareModel into the Bundle keys the Tencent SDK expects and hands it to shareToQQ or
 * shareToQzone, with results going to the given IUiListener. Both methods do nothing when the
 * Tencent instance or the model is null.
 */
package com.drasato.cjpc.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.drasato.cjpc.share.ShareModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ好友和QQ空间
 */
public class QQShareHelper {

    public static void shareToQQ(Activity activity, Tencent tencent, ShareModel model, IUiListener listener) {
        if (tencent == null || model == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("title", model.title);
        params.putString("summary", model.content);
        params.putString("targetUrl", model.url);
        // QQ takes a single image URL string, which may be null.
        params.putString("imageUrl", model.imageUrl);
        tencent.shareToQQ(activity, params, listener);
    }

    public static void shareToQzone(Activity activity, Tencent tencent, ShareModel model, IUiListener listener) {
        if (tencent == null || model == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("title", model.title);
        params.putString("summary", model.content);
        params.putString("targetUrl", model.url);
        // Qzone expects a list of image URLs under the same key; with no imageUrl, an empty list
        // is sent instead of null.
        ArrayList<String> images = new ArrayList<String>();
        if (model.imageUrl != null) {
            images.add(model.imageUrl);
        }
        params.putStringArrayList("imageUrl", images);
        tencent.shareToQzone(activity, params, listener);
    }
}
