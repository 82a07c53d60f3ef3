/*
 * Reads the Weibo profile JSON into a LoginInfo, opens the loading dialog and starts the server
 * login with the fragment's thirdLoginCallback. Bad JSON is logged and shown as a failure toast,
 * and Weibo exceptions are only toasted.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.other.LoginHelper;
import com.drasato.cjpc.share.LoginInfo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息取到后，用微博账号登录服务器
 */
class WeiboUserInfoListener implements RequestListener {
    final BaseLoginFragment fragment;

    WeiboUserInfoListener(BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String response) {
        try {
            JSONObject user = new JSONObject(response);
            LoginInfo info = new LoginInfo();
            // idstr is required, since getString throws when it is missing and that ends in the
            // failure toast; optString gives "" for a missing name or photo, so those may be
            // blank.
            info.tpid = user.getString("idstr");
            info.userName = user.optString("screen_name");
            info.userPhoto = user.optString("profile_image_url");
            // 1 is the type this listener sends for a Weibo account.
            info.type = 1;
            fragment.showProgress("", true);
            new LoginHelper().thirdLogin(fragment.context, info, fragment.thirdLoginCallback);
        } catch (JSONException e) {
            fragment.hlog.error("WeiboUserInfoListener", e);
            fragment.showToast("登录失败!");
        }
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        fragment.showToast(exception.getMessage());
    }
}
