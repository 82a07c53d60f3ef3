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

    public void handleMessage(Message paramMessage) {
        if (paramMessage.what == 0) {
            JSONObject localJSONObject = (JSONObject) paramMessage.obj;
            fragment.hlog.debug("QQInfo = ", localJSONObject.toString());
            if (localJSONObject.has("nickname")) {
                try {
                    String str = localJSONObject.getString("nickname");
                    LoginInfo localLoginInfo = new LoginInfo();
                    localLoginInfo.userName = str;
                    if (!TextUtils.isEmpty(BaseLoginFragment.tencent.getOpenId())) {
                        localLoginInfo.tpid = BaseLoginFragment.tencent.getOpenId();
                        localLoginInfo.type = 3;
                        localLoginInfo.userPhoto = localJSONObject.optString("figureurl_qq_1");
                        new LoginHelper().thirdLogin(fragment.context, localLoginInfo, fragment.shareListener);
                    } else {
                        fragment.hideProgress();
                        fragment.showToast("登录失败!");
                    }
                } catch (JSONException localJSONException) {
                    fragment.hideProgress();
                    localJSONException.printStackTrace();
                }
            } else {
                fragment.hideProgress();
                fragment.showToast("登录失败!");
            }
        }
    }
}
