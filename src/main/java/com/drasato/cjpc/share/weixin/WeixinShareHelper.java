/*
 * WeChat share and login entry points that work entirely inside the app: share only writes a log
 * line, and login builds a LoginInfo from system properties.
 */
package com.drasato.cjpc.share.weixin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.drasato.cjpc.share.LoginInfo;
import com.drasato.cjpc.share.ShareModel;

/**
 * 微信分享与微信登录。
 * 微信SDK不在本工程中：这里代替它——分享时把内容写进日志（tag "Weixin"），
 * 登录时交回一个代用的微信账号（openid 取自系统属性 stub.weixin.openid，昵称取自 stub.weixin.nickname）。
 */
public class WeixinShareHelper {

    private static final String TAG = "Weixin";

    /**
     * @param timeline true 分享到朋友圈，false 分享给好友
     */
    public static void share(Activity activity, ShareModel model, boolean timeline) {
        if (model == null) {
            return;
        }
        // Logged at info level; nothing is sent anywhere.
        Log.i(TAG, "share to " + (timeline ? "moments" : "friend") + ": " + model.title + " / "
                + model.content + " / " + model.url);
    }

    /**
     * 微信授权登录，返回微信账号信息
     */
    public static LoginInfo login(Context context) {
        LoginInfo info = new LoginInfo();
        // Each property falls back to its fixed default when it is not set.
        info.tpid = System.getProperty("stub.weixin.openid", "wx0000000001");
        info.userName = System.getProperty("stub.weixin.nickname", "微信用户");
        info.userPhoto = "";
        // 2 is the WeChat value in LoginInfo's platform numbering.
        info.type = 2;
        return info;
    }
}
