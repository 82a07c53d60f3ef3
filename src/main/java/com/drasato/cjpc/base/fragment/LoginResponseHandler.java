/*
 * Handles the server reply to a third-party login. A reply counts as success only when it parses
 * to a LoginUserDto with a respObject and result true. In that case the raw reply is saved as the
 * login session, the login info goes to preferences and the cached user bean is refreshed. Any
 * open LandingPageActivity is then finished and the chat login starts for the user's uuid.
 * Otherwise the server's error message is shown when a response object exists.
 */
package com.drasato.cjpc.base.fragment;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.Md5Utils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.share.LoginInfo;
import com.drasato.cjpc.share.ThirdLoginCallback;

class LoginResponseHandler implements ThirdLoginCallback {
    final BaseLoginFragment fragment;

    LoginResponseHandler(BaseLoginFragment loginFragment) {
         this.fragment = loginFragment;
    }


    public void onLoginSuccess(BaseResponse baseResponse, String response, LoginInfo loginInfo) {
        LoginUserDto dto = LoginUserDto.get(LoginUserDto.class, response);

        if (dto != null && dto.respObject != null && dto.result) {
            try {
                // If saving the session returns false nothing further runs: no preferences are
                // written, no chat login starts and no activity is finished.
                if (LoginSession.saveLoginResponse(response, fragment.context)) {
                    UserPrefs.getInstance(fragment.context).saveLoginInfo(true, loginInfo);
                    LLXApplication.userBean = LoginSession.getUserBean();

                    for (int i = 0; i < LLXApplication.activityList.size(); i++) {
                        if (LLXApplication.activityList.get(i) instanceof LandingPageActivity) {
                            LLXApplication.activityList.get(i).finish();
                        }
                    }
                    fragment.loginIm(dto.respObject.user.uuid, Md5Utils.md5("123456"));
                }
            } catch (Exception e) {
                // Any exception in this chain is only printed.
                e.printStackTrace();
            }
        } else {
            if (baseResponse != null)
                fragment.showToast(baseResponse.errorMsg);
        }
    }

    /**
     * 结束登录转圈
     *
     * @param url
     */
    public void onLoginFailure(String url) {
        fragment.hideProgress();
    }

}
