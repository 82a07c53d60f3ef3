/*
 * Reports the device's push client id to the server together with the stored user's uuid, as one
 * POST to ApiUrls.PUSH_BASE_URL whose result goes to the caller's listener.
 */
package com.drasato.cjpc.other.push;

import android.content.Context;

import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

/**
 * 把推送客户端ID上报给服务器（任务50，结果交给listener）
 */
public class PushRegistrar {

    private static final String TAG = PushRegistrar.class.getSimpleName();

    public static void reportPushClient(Context context, ResponseListener<BaseResponse> listener) {
        try {
            // If the stored login is missing or has no user, the uuid read below throws; the catch
            // only logs it, so the listener is not called in that case.
            LoginUserDto login = LoginSession.loadLoginUser(context);
            String clientId = UserPrefs.getInstance(context).getClientId();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uuid", login.respObject.user.uuid);
            // A null client id is sent as an empty string rather than being left out.
            params.addBodyParameter("clientId", clientId == null ? "" : clientId);
            new ApiCallback().postRequest(ApiUrls.PUSH_BASE_URL, params, 50, listener, context);
        } catch (Exception e) {
            Logger.getInstance().error(TAG, e);
        }
    }
}
