/*
 * Reports a third-party login: success with response, content and LoginInfo, failure with content
 * alone.
 */
package com.drasato.cjpc.share;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * 第三方账号登录服务器的结果
 */
public interface ThirdLoginCallback {

    void onLoginSuccess(BaseResponse response, String content, LoginInfo loginInfo);

    void onLoginFailure(String content);
}
