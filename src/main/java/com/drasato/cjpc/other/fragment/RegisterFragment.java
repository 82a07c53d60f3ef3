/*
 * Serves both registration and password recovery, chosen by the isFindPassword flag, which hides
 * the user-name row and relabels the title and the button. The get-code button posts the phone
 * number as task 10; on success it starts a countdown run by CountdownHandler, and codeSendable
 * blocks repeat sends. Submit checks the inputs in order, MD5-hashes the password and posts task
 * 11 for registration or 12 for a reset. A successful registration saves the login response and
 * the credentials and closes the activity; a successful reset only closes it.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.Md5Utils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.utils.ValidationUtils;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithSeePassword;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterFragment extends BaseFragment {

    private static final String TAG = RegisterFragment.class.getSimpleName();

    private EditTextWithDel userNameInput;

    private EditTextWithDel phoneInput;

    private EditTextWithSeePassword passwordInput;

    private EditTextWithDel codeInput;

    /**
     * Package-visible so that CountdownHandler can change its text and enabled state.
     */
    TextView getCodeButton;

    private Button submitButton;

    private FragmentActivity activity;

    private HeadBar headBar;

    private LinearLayout userNameLayout;

    /**
     * Read back from the arguments in onCreateView, so the value set by the constructor survives
     * when the system recreates the fragment through the no-argument constructor.
     */
    private boolean isFindPassword = false;

    //验证码是否可以发送
    boolean codeSendable = true;

    //验证码发送倒计时
    int countdownSeconds = 60;
    /**
     * Shares this fragment's countdownSeconds and codeSendable. Messages are posted by
     * startCountdown and then by the handler itself.
     */
    Handler countdownHandler = new CountdownHandler(this);

    public RegisterFragment() {

    }

    /**
     * Stores the flag in the arguments bundle as well as in the field, because only the arguments
     * are kept when the fragment is recreated.
     */
    public RegisterFragment(boolean isFindPassword) {
        this.isFindPassword = isFindPassword;
        Bundle args = new Bundle();
        args.putBoolean("isFindPassword", isFindPassword);
        setArguments(args);
    }

    private void bindViews(ViewGroup root) {
        userNameInput = (EditTextWithDel) root.findViewById(R.id.user_name);
        userNameLayout = (LinearLayout) root.findViewById(R.id.ll_regist_cell_username);

        if (isFindPassword) {
            userNameLayout.setVisibility(View.GONE);
        } else {
            userNameLayout.setVisibility(View.VISIBLE);
        }

        phoneInput = (EditTextWithDel) root.findViewById(R.id.user_phone);
        passwordInput = (EditTextWithSeePassword) root.findViewById(R.id.reg_password);

        headBar = (HeadBar) root.findViewById(R.id.headbar);
        headBar.setListener(this);

        codeInput = (EditTextWithDel) root.findViewById(R.id.verification_code);
        getCodeButton = (TextView) root.findViewById(R.id.get_reg_code);

        submitButton = (Button) root.findViewById(R.id.button_reg);
        if (isFindPassword) {
            headBar.setTitle("找回密码");
            submitButton.setText("找回密码");
        }
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));

        submitButton.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * 开始验证码倒计时
     */
    public void startCountdown() {
        // The first tick comes after one second, so the button keeps its label until then.
        // codeSendable stays false until the handler finishes at zero.
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        getCodeButton.setBackgroundColor(getResources().getColor(R.color.divider_color));
        getCodeButton.setEnabled(false);

        codeSendable = false;
    }


    //发送验证码
    public void sendVerificationCode(View view) {

        String phone = phoneInput.getText().toString().trim();

        // The checks run in order: an empty phone, then a format check that fails when
        // ValidationUtils.isEmptyString returns false. Only a number that passes both is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else if (!ValidationUtils.isEmptyString(phone)) {
            showToast("手机号格式不正确，请重新输入！");
        } else {
            // Cleared before the request so that a second tap during it is ignored.
            // onResponseFailure or an unsuccessful task-10 reply sets it back to true.
            codeSendable = false;
            //下发验证码
            try {
                ApiCallback apiCallback = new ApiCallback();
                RequestParams params = new RequestParams();
                params.addBodyParameter("phoneNo", phone);
                // type is "2" for password recovery and "1" for registration; the reply arrives as
                // task 10.
                if (isFindPassword) {
                    params.addBodyParameter("type", "2");
                } else {
                    params.addBodyParameter("type", "1");
                }

                apiCallback.postRequest(ApiUrls.SEND_MESSAGE_URL,
                        params, 10, this, getActivity());
            } catch (Exception e) {
                hlog.error(TAG, e);
            }
        }
    }


    /**
     * Stops at the first failed check: user name (registration only), phone, phone format, code,
     * then password length. For example, a 5-character password is refused, 6 to 18 characters
     * pass, and 19 is refused.
     */
    public void submitRegister(View view) {
        String phone = phoneInput.getText().toString().trim();
        String userName = userNameInput.getText().toString().trim();
        if (!isFindPassword && TextUtils.isEmpty(userName)) {
            showToast("请输入用户名！");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else if (!ValidationUtils.isEmptyString(phone)) {
            showToast("手机号格式不正确，请重新输入！");
        } else {
            String verificationCode = codeInput.getText().toString();


            if (TextUtils.isEmpty(verificationCode)) {
                showToast("请输入验证码！");
            } else {
                String password = passwordInput.getText().toString();

                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码！");
                } else if (password.length() < 6 || password.length() > 18) {
                    showToast("密码为6到18位！");
                } else {

                    try {
                        ApiCallback apiCallback = new ApiCallback();
                        RequestParams params = new RequestParams();
                        // userName is sent in both modes, even though recovery mode hides its row.
                        params.addBodyParameter("userName", userName);
                        params.addBodyParameter("userPhone", phone);
                        // Only the MD5 hash of the password is sent, and the same hash is saved as
                        // the credential after a successful registration.
                        params.addBodyParameter("userPwd", Md5Utils.md5(password));
                        params.addBodyParameter("valCode", verificationCode);
                        if (isFindPassword) {
                            apiCallback.postRequest(ApiUrls.RESET_PASSWORD_URL,
                                    params, 12, this, getActivity());
                        } else {
                            apiCallback.postRequest(ApiUrls.REGIST_URL,
                                    params, 11, this, getActivity());
                        }

                    } catch (Exception e) {
                        hlog.error(TAG, e);
                    }

                }
            }
        }
    }


    @Override
    public void onBarBtnClick(View view) {
        // Only the left head-bar button is handled, and it closes the whole activity.
        if (view.getId() == R.id.headbar_left_btn) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.other_fragment_register, container, false);

        activity = getActivity();
        if (getArguments() != null) {
            isFindPassword = getArguments().getBoolean("isFindPassword");
        }
        bindViews(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        // Any failed request, register and reset included, allows a code to be sent again.
        codeSendable = true;//下发失败时，修改状态
        showToast("请求失败！");
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onResponseLoading(int taskId, long current, long count, boolean isUploading) {
    }

    @Override
    public void onResponseStart(int taskId) {
        hlog.debug(TAG, "onResponseStarttaskId = " + taskId);
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse response, String content) {
        super.onResponseSuccess(taskId, response, content);
        hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
        try {
            switch (taskId) {
                case 10:
                    // A successful send starts the countdown. Otherwise the server's message is
                    // shown and sending is allowed again.
                    if (null != response && response.result) {
                        startCountdown();

                    } else {
                        if (null != response) {
                            showToast(response.errorMsg);
                        }
                        codeSendable = true;//下发验证码失败修改状态
                    }
                    break;
                case 11:
                    // Registration counts as successful only when the reply carries respObject.
                    // The raw response text is then saved as the login session.
                    LoginUserDto loginUserDto = (LoginUserDto) response;
                    if (null != loginUserDto && null != loginUserDto.respObject) {
                        FileOutputStream fos = null;
                        try {

                            //注册成功后进行自动登录
                            if (LoginSession.saveLoginResponse(content, activity)) {
                                // Stores the phone number and the hashed password for later
                                // logins, then closes the activity. If saving the session returns
                                // false, the page stays open.
                                UserPrefs.getInstance(activity).saveCredentials(Boolean.valueOf(true), phoneInput.getText().toString(),
                                        Md5Utils.md5(passwordInput.getText().toString()));

                                getActivity().finish();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else if (null != loginUserDto) {
                        showToast(loginUserDto.errorMsg);
                    }
                    break;
                case 12:
                    // A successful recovery closes the page so the user logs in again with the new
                    // password.
                    if (null != response && response.result) {
                        showToast("找回密码成功，请重新登录");
                        getActivity().finish();

                    } else {
                        if (null != response) {
                            showToast(response.errorMsg);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            hlog.error(TAG, e);
        }
    }
}
