/*
 * Sends login requests through ApiCallback and takes their results as its own ResponseListener.
 * The task id given to postRequest picks the branch in onResponseSuccess: 9 for phone login and 37
 * for third-party login. Phone login reads the user name and password from UserPrefs. When the
 * response parses and has a respObject, the raw JSON is stored through LoginSession. Third-party
 * login hands the response and the LoginInfo to the ThirdLoginCallback. The request methods
 * overwrite the fields and the response handlers read them, so an instance holds only the state of
 * its latest request.
 */
package com.drasato.cjpc.other;

import android.content.Context;

import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.Md5Utils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.log.Logger;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.share.LoginInfo;
import com.drasato.cjpc.share.ThirdLoginCallback;
import com.lidroid.xutils.http.RequestParams;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：手机号登录与第三方登录请求
 */
public class LoginHelper implements ResponseListener<BaseResponse>
{

    /**
     * Set by both login methods. The task 9 success branch uses it to save the session.
     */
    private Context context;

    /**
     * Only thirdLogin assigns this. A phone login failure reaches a callback only if an earlier
     * thirdLogin on the same instance left one here.
     */
    private ThirdLoginCallback callback;

    private LoginInfo thirdUser;


    /**
     * The arguments are stored before posting so the asynchronous response can reach them. An
     * exception while building or posting is logged and not rethrown, and the callback is then
     * never called.
     */
    public void thirdLogin(Context context, LoginInfo thirdUser,
            ThirdLoginCallback cb)
    {
        this.context = context;
        this.thirdUser = thirdUser;
        callback = cb;
        try
        {
            ApiCallback apiCallback = new ApiCallback();

            RequestParams params = new RequestParams();
            params.addBodyParameter("userName", thirdUser.userName);
            params.addBodyParameter("userPhoto", thirdUser.userPhoto);
            params.addBodyParameter("tpid", thirdUser.tpid);
            // Concatenating with "" turns the type into the string form the body parameters need.
            params.addBodyParameter("type", thirdUser.type + "");
            params.addBodyParameter("", Md5Utils.md5("123456"));
            apiCallback.postRequest(ApiUrls.TP_LOGIN_URL, params, 37, this,
                    context);

        } catch (Exception exception)
        {
            Logger.getInstance().logError("thirdLogin errot:", exception.toString());
        }
    }

    /**
     * Credentials come from UserPrefs, not from arguments. Any exception while building or posting
     * the request is discarded, and no listener hears of it.
     */
    public void login(Context context)
    {
        this.context = context;
        try
        {
            ApiCallback apiCallback = new ApiCallback();

            RequestParams params = new RequestParams();
            params.addBodyParameter("userPhone",UserPrefs.getInstance(context).getUserName());
            params.addBodyParameter("", UserPrefs.getInstance(context).getPassword());
            apiCallback.postRequest(ApiUrls.LOGIN_URL, params,9, this, context);
        } catch (Exception exception)
        {

        }

    }

    @Override
    public void onResponseFailure(int taskId, String content)
    {
        // A phone-only login leaves callback null, so its failure produces no notification.
        if (callback != null)
        {
            callback.onLoginFailure(content);
        }
    }

    @Override
    public void onResponseLoading(int taskId, long current, long total, boolean isUpload)
    {
    }

    @Override
    public void onResponseStart(int taskId)
    {
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse response,
            String content)
    {
        // The cases match the task ids passed to postRequest in the two request methods. Any other
        // id is ignored.
        switch (taskId)
        {
        case  9:
            FileOutputStream fos = null;
            try
            {
                LoginUserDto loginUserDto = LoginUserDto.get(LoginUserDto.class, content);

                // An unparseable body or a missing respObject ends handling here. No session is
                // saved and nothing is notified.
                if (loginUserDto == null || loginUserDto.respObject == null )
                {
                    return;
                }
                try
                {
                    // The full response string is stored, not the parsed DTO. The return leaves
                    // the branch once saving succeeds.
                    LoginSession.saveLoginResponse(content, context);
                    return;
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                } finally
                {
                    try
                    {
                        if (fos != null)
                        {
                            fos.close();
                        }
                    } catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception exception1)
            {
                exception1.printStackTrace();
                Logger.getInstance().logException("", exception1);
            }

            break;
        // Third-party success passes along the thirdUser stored in thirdLogin, so the callback
        // gets the request's LoginInfo together with the response.
        case 37:
            try
            {
                if (callback != null)
                {
                    callback.onLoginSuccess(response, content,thirdUser);
                }
                
            } catch (Exception exception2)
            {
                exception2.printStackTrace();
                Logger.getInstance().logException("", exception2);
            }

            break;
        }
    }

}
