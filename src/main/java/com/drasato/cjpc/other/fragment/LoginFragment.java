/*
 * Handles phone-and-password login and hands third-party logins to the inherited base class.
 * LoginClickListener calls login(), which checks the fields and the network before requestLogin
 * posts with task id 201. onResponseStart shows a progress indicator and onResponseSuccess hides
 * it. A successful reply is saved as the session, the credentials and application-wide user are
 * stored, open landing pages are finished, and a chat login starts with the user's uuid and the
 * typed password, reporting to LoginChatCallback. LoginUsernameWatcher and LoginPasswordWatcher
 * keep phoneLoginButton enabled only while both fields have text.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.event.LoginSuccessEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.constants.AppConstants;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.share.sina.LoginButton;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.RequestParams;

public class LoginFragment extends com.drasato.cjpc.base.fragment.BaseLoginFragment implements View.OnClickListener {
    private static final String TAG = LoginFragment.class.getSimpleName();
    EditTextWithDel usernameInput;
    EditTextWithDel passwordInput;
    /**
     * Read by LoginClickListener and toggled by both watchers; its enabled state doubles as the
     * gate for starting a login.
     */
    TextView phoneLoginButton;
    /**
     * Set in onCreateView before bindViews uses it for preferences; response handling also relies
     * on it.
     */
    FragmentActivity activity;
    private TextView forgetPasswordLink;
    private HeadBar headBar;
    private ImageView wechatButton;
    private ImageView tencentButton;


    private void requestLogin() {
        try {
            ApiCallback apiCallback = new ApiCallback();
            RequestParams params = new RequestParams();
            // Both fields are sent as typed, untrimmed; any exception while building or posting
            // the request shows a network-error toast instead of propagating.
            params.addBodyParameter("userName", usernameInput.getText().toString());
            params.addBodyParameter("userPwd", passwordInput.getText().toString());
            // Task id 201 routes the reply to the login branch of onResponseSuccess.
            apiCallback.postRequest(ApiUrls.LOGIN_ACTION_URL, params, 201, this, getActivity());
        } catch (Exception e) {
            showToast("网络异常，请检查网络！");
            hlog.error(TAG, e);
        }
    }

    void openAfterLoginAndFinish() {
        ActivityNavigator.openAfterLogin(activity);
        // Opens the post-login screen, then posts LoginSuccessEvent on the default EventBus before
        // the host activity is finished.
        de.greenrobot.event.EventBus.getDefault().post(new LoginSuccessEvent());
        getActivity().finish();
    }


    @Override
    public void onBarBtnClick(View v) {
        // Here the right head-bar button closes the host activity.
        if (v.getId() == R.id.headbar_right_btn) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.other_fragment_login, container, false);
        activity = getActivity();
        bindViews(view);
        return view;
    }

    private void bindViews(ViewGroup view) {
        usernameInput = (EditTextWithDel) view.findViewById(R.id.login_username);
        passwordInput = (EditTextWithDel) view.findViewById(R.id.login_password);
        headBar = (HeadBar) view.findViewById(R.id.headbar);
        headBar.setListener(this);
        phoneLoginButton = (TextView) view.findViewById(R.id.login);
        phoneLoginButton.setOnClickListener(new LoginClickListener(this));
        forgetPasswordLink = (TextView) view.findViewById(R.id.forget_pas);
        forgetPasswordLink.setOnClickListener(new ForgetPasswordClickListener(this));
        loginButton = (LoginButton) view.findViewById(R.id.login_sina);
        wechatButton = (ImageView) view.findViewById(R.id.login_wechat);
        wechatButton.setOnClickListener(this);
        // setup hands the inherited weiboAuth and loginCallback to the Sina login button.
        loginButton.setup(weiboAuth, loginCallback);
        tencentButton = (ImageView) view.findViewById(R.id.login_tencent);
        tencentButton.setOnClickListener(this);

        // The saved name is filled in before the watchers are attached, so it does not change the
        // login button's enabled state.
        String name = UserPrefs.getInstance(activity).getUserName();
        if (!TextUtils.isEmpty(name)) {
            usernameInput.setText(name);
            usernameInput.setSelection(name.length());
        }
        usernameInput.addTextChangedListener(new LoginUsernameWatcher(this));
        passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
        // In debug mode both fields are filled after the watchers are attached, so the watchers
        // run and enable the login button.
        if (AppConstants.debugMode) {
            usernameInput.setText("13800000000");
            usernameInput.setSelection("13800000000".length());
            passwordInput.setText("YOUR_PASSWORD");
            passwordInput.setSelection("YOUR_PASSWORD".length());
        }

    }

    final void login() {
        String phone = usernameInput.getText().toString().trim();
        // Only emptiness is checked for the phone; this screen does no format check.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password.trim())) {
                showToast("请输入密码！");
            } else if (password.length() < 2 || password.length() > 20) {
                Toast.makeText(activity, activity.getResources().getString(R.string.msg_password_not_match), Toast.LENGTH_LONG).show();
            } else {
                // The request is attempted only when NetworkUtils reports a connection; otherwise
                // a toast explains why nothing happened.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    requestLogin();
                } else {
                    showToast("网络未连接，请检查网络！");
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResponseFailure(int taskId, String content) {
        // The base class handles the failure first, then the same failure toast is shown for every
        // task id.
        super.onResponseFailure(taskId, content);
        showToast("登录失败!");
    }

    @Override
    public void onResponseLoading(int taskId, long bytesWritten, long totalSize, boolean isUpload) {

    }

    @Override
    public void onResponseStart(int taskId) {
        // A progress indicator is shown whenever a request starts; onResponseSuccess hides it
        // before anything else.
        showProgress("", false);
        hlog.debug(TAG, "onResponseStarttaskId = " + taskId);
    }

    @Override
    public void onResponseSuccess(int taskId, final BaseResponse baseResponse, final String content) {
        hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId);
        // Hidden first for every task id, before the branch is picked.
        hideProgress();
        switch (taskId) {
            case 50:
                try {
                    if (baseResponse != null) {
                        if (baseResponse.result) {
                            hlog.debug(TAG, "upload cliendid success");
                        } else {
                            hlog.debug(TAG, "upload cliendid failed");
                        }
                    }
                } catch (Exception e) {
                    hideProgress();
                    hlog.error(TAG, e);
                }
                break;
            case 201:
                try {
                    // The reply is parsed again from the raw content as UserBeanDto instead of
                    // using baseResponse; a login counts only when result is true and respObject
                    // is present.
                    UserBeanDto loginUserDto = BaseResponse.get(UserBeanDto.class, content);
                    if (loginUserDto != null && loginUserDto.respObject != null && loginUserDto.result) {
                        try {
                            // Nothing further happens unless the session is saved, because the
                            // chat login below reads the user back from that saved session.
                            boolean saveSuccess = LoginSession.saveLoginResponse(content, activity);

                            if (saveSuccess) {
                                // Stores a true flag with the typed name and password through
                                // UserPrefs.
                                UserPrefs.getInstance(activity).saveCredentials(true, usernameInput.getText().toString(), passwordInput.getText().toString());

                                // close any landing page still open before leaving
                                for (int i = 0; i < LLXApplication.activityList.size(); i++) {
                                    if (LLXApplication.activityList.get(i) instanceof LandingPageActivity) {
                                        LLXApplication.activityList.get(i).finish();
                                    }
                                }
                                // The parsed user and the typed credentials are also kept on the
                                // application object.
                                LLXApplication.userBean = loginUserDto;
                                LLXApplication.getInstance().setUserName(usernameInput.getText().toString());
                                LLXApplication.getInstance().setPassword(passwordInput.getText().toString());
                                // The chat login uses the uuid from the session just saved and the
                                // typed password, and its result goes to LoginChatCallback; the
                                // progress indicator is already hidden by this point.
                                EMChatManager.getInstance().login(LoginSession.loadLoginUser(activity).respObject.user.uuid,
                                        passwordInput.getText().toString(), new LoginChatCallback(this));
                            }
                        } catch (Exception e) {
                            hideProgress();
                            e.printStackTrace();
                        }
                    } else {
                        // A rejection shows the server's message only when baseResponse is
                        // non-null; otherwise the reply is dropped without feedback.
                        if (baseResponse != null) {
                            hideProgress();
                            showToast(baseResponse.errorMsg);
                        }
                    }
                } catch (Exception e) {
                    hideProgress();
                    hlog.error(TAG, e);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The WeChat and QQ image buttons share this handler and call the inherited login methods;
        // the phone login and forgot-password views use their own listeners.
        switch (v.getId()) {
            case R.id.login_wechat:
                loginWithWeixin();
                break;
            case R.id.login_tencent:
                loginWithQq();
                break;
        }
    }
}
