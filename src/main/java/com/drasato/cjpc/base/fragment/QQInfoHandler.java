/*
 * Turns the QQ user-info JSON, delivered as message what 0, into a third-party login. It needs
 * both a nickname in the JSON and a non-empty open id from the fragment's shared Tencent instance.
 * With both, it fills a LoginInfo with the nickname, the open id, type 3 and the figureurl_qq_1
 * photo, and hands it to LoginHelper.thirdLogin with the fragment's callback. If either is missing
 * it hides the progress indicator and shows a failure toast; other message codes are ignored.
 */
package com.drasato.cjpc.base.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drasato.cjpc.other.LoginHelper;
import com.drasato.cjpc.share.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

class QQInfoHandler extends Handler {
    final BaseLoginFragment fragment;

    QQInfoHandler(BaseLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            JSONObject json = (JSONObject) message.obj;
            fragment.hlog.debug("QQInfo = ", json.toString());
            if (json.has("nickname")) {
                try {
                    String nickname = json.getString("nickname");
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.userName = nickname;
                    if (!TextUtils.isEmpty(BaseLoginFragment.tencent.getOpenId())) {
                        loginInfo.tpid = BaseLoginFragment.tencent.getOpenId();
                        loginInfo.type = 3;
                        // optString does not throw when the photo key is absent, so a missing
                        // photo does not fail the login.
                        loginInfo.userPhoto = json.optString("figureurl_qq_1");
                        new LoginHelper().thirdLogin(fragment.context, loginInfo, fragment.thirdLoginCallback);
                    } else {
                        fragment.hideProgress();
                        fragment.showToast("登录失败!");
                    }
                } catch (JSONException e) {
                    // A JSON error only hides the progress indicator, with no toast.
                    fragment.hideProgress();
                    e.printStackTrace();
                }
            } else {
                fragment.hideProgress();
                fragment.showToast("登录失败!");
            }
        }
    }
}
