package com.drasato.cjpc.other.push;

import android.content.Context;

import com.a.a.d.f;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;

/**
 * 把推送客户端ID上报给服务器（任务50，结果交给listener）
 */
public class PushRegistrar {

    private static final String TAG = PushRegistrar.class.getSimpleName();

    public static void reportPushClient(Context context, ResponseListener<BaseResponse> listener) {
        try {
            LoginUserDto login = LoginSession.loadLoginUser(context);
            String clientId = UserPrefs.getInstance(context).getClientId();
            f params = new f();
            params.a("uuid", login.respObject.user.uuid);
            params.a("clientId", clientId == null ? "" : clientId);
            new ApiCallback().postRequest(ApiUrls.PUSH_BASE_URL, params, 50, listener, context);
        } catch (Exception e) {
            Logger.getInstance().error(TAG, e);
        }
    }
}
