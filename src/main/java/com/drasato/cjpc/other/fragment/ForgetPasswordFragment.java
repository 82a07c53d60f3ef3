/*
 * Lets a user reset a password by phone: it checks the typed number, requests a verification code,
 * then submits the code with an MD5 hash of the new password. Taps reach onSendCodeClick and
 * onSubmitClick through SendCodeClickListener and ResetPasswordClickListener. Both requests answer
 * through onResponseSuccess or onResponseFailure, where the task id picks the branch: 10 for the
 * code and 12 for the reset. The sendEnabled flag is shared with SendCodeClickListener so that a
 * code request is not repeated while one is pending or after one has succeeded. A confirmed code
 * request starts the countdown handler, and a confirmed reset finishes the host activity.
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
import android.widget.TextView;
import android.widget.Toast;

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

public class ForgetPasswordFragment extends BaseFragment {
    private static final String TAG = ForgetPasswordFragment.class.getSimpleName();
    EditTextWithDel phoneInput;
    EditTextWithSeePassword passwordInput;
    EditTextWithSeePassword confirmPasswordInput;
    EditTextWithDel codeInput;
    TextView sendCodeButton;
    Button registerButton;
    private HeadBar headBar;
    /**
     * Gate read by SendCodeClickListener: it turns false as soon as a code request is sent and
     * returns to true only on a failed or rejected request, so a successful send leaves it false.
     */
    boolean sendEnabled;
    /**
     * Starts at 60 in the constructor; nothing in this class changes it afterwards.
     */
    int secondsLeft;
    private FragmentActivity activity;
    /**
     * 倒计时Handler
     */
    Handler countdownHandler = new ResetPasswordCountdownHandler(this);


    public ForgetPasswordFragment() {
        super();
        this.sendEnabled = true;
        secondsLeft = 60;
    }


    @Override
    public void onBarBtnClick(View v) {
        // Only the head bar's left button is handled, and it closes the whole host activity rather
        // than just this fragment.
        if (v.getId() == R.id.headbar_left_btn) {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.other_fragment_forgetpassword, container, false);
        // Must be set before bindViews, which reads stored preferences through it.
        activity = getActivity();
        bindViews(view);
        return view;
    }

    private void bindViews(ViewGroup view) {
        phoneInput = (EditTextWithDel) view.findViewById(R.id.user_phone);
        // Prefills the phone field with the saved user name and puts the cursor after its last
        // character; an empty name leaves the field blank.
        String name = UserPrefs.getInstance(activity).getUserName();
        if (!TextUtils.isEmpty(name)) {
            phoneInput.setText(name);
            phoneInput.setSelection(name.length());
        }

        passwordInput = (EditTextWithSeePassword) view.findViewById(R.id.reg_password);
        confirmPasswordInput = (EditTextWithSeePassword) view.findViewById(R.id.sure_password);

        headBar = (HeadBar) view.findViewById(R.id.headbar);
        headBar.setListener(this);

        codeInput = (EditTextWithDel) view.findViewById(R.id.verification_code);
        sendCodeButton = (TextView) view.findViewById(R.id.get_reg_code);
        registerButton = (Button) view.findViewById(R.id.button_reg);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        registerButton.setOnClickListener(new ResetPasswordClickListener(this));

        // Each input gets its own watcher instance, all bound to this fragment, so an edit in any
        // of the four fields triggers the same check.
        phoneInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
        codeInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
        passwordInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
        confirmPasswordInput.addTextChangedListener(new ResetPasswordTextWatcher(this));

    }

    public void startCountdown() {
        // Message 0 is posted with a one-second delay, so the first tick arrives a second after
        // the server confirms the send, while the button is disabled at once.
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        sendCodeButton.setEnabled(false);
        this.sendEnabled = false;
    }


    /**
     * 发送验证码的点击事件
     *
     * @param v
     */
    public void onSendCodeClick(View v) {
        String phone = phoneInput.getText().toString().trim();

        // An empty input and a false result from ValidationUtils.isEmptyString get separate
        // toasts; only a number that passes both checks is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else if (!ValidationUtils.isEmptyString(phone)) {
            showToast("手机号格式不正确，请重新输入！");
        } else {
            // Cleared before posting so that a second tap while the request is in flight is
            // ignored by SendCodeClickListener; the response handlers decide whether it goes back
            // to true.
            this.sendEnabled = false;
            try {
                ApiCallback apiCallback = new ApiCallback();
                RequestParams params = new RequestParams();
                params.addBodyParameter("phoneNo", phone);
                params.addBodyParameter("type", "2");
                // Task id 10 routes the reply to the code branch of onResponseSuccess.
                apiCallback.postRequest(ApiUrls.SEND_MESSAGE_URL, params, 10, this, activity);
            } catch (Exception e) {
                hlog.error(TAG, e);
            }

        }
    }

    /**
     * 提交新密码的点击事件
     *
     * @param v
     */
    public void onSubmitClick(View v) {
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast.
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else if (!ValidationUtils.isEmptyString(phone)) {
            showToast("手机号格式不正确，请重新输入！");
        } else {
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码！");
            } else {
                String password = passwordInput.getText().toString();
                // Blankness is tested on the trimmed text but the length limit on the raw text, so
                // spaces count toward the 6 to 20 characters: "abc12" (5) is refused and "abc 12"
                // (6) passes.
                if (TextUtils.isEmpty(password.trim())) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_password_not_empty), Toast.LENGTH_LONG).show();
                } else if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.msg_password_not_match), Toast.LENGTH_LONG).show();
                } else {
                    String confirmPassword = confirmPasswordInput.getText().toString();
                    if (TextUtils.isEmpty(confirmPassword.trim())) {
                        showToast("请确认密码！");
                    } else if (!password.equals(confirmPassword)) {
                        showToast("确认密码不一致！");
                    } else {
                        try {
                            ApiCallback apiCallback = new ApiCallback();
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("userPhone", phone);
                            // Only the MD5 digest of the password is sent, while the code goes as
                            // typed after trimming; task id 12 selects the reset branch of the
                            // reply.
                            params.addBodyParameter("userPwd", Md5Utils.md5(password));
                            params.addBodyParameter("valCode", code);
                            apiCallback.postRequest(ApiUrls.RESET_PASSWORD_URL, params, 12, this, activity);
                        } catch (Exception e) {
                            hlog.error(TAG, e);
                        }
                    }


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
        // Reopens sending for any failed task, including a failed reset, so the user can request a
        // new code.
        this.sendEnabled = true;
        showToast("请求失败！");
    }

    @Override
    public void onResponseLoading(int taskId, long bytesWritten, long totalSize, boolean isUpload) {

    }

    @Override
    public void onResponseStart(int taskId) {
        hlog.debug(TAG, "onResponseStarttaskId = " + taskId);
    }

    @Override
    public void onResponseSuccess(int taskId, final BaseResponse baseResponse, final String content) {
        super.onResponseSuccess(taskId, baseResponse, content);
        hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
        switch (taskId) {
            case 10:
                /**
                 * 返回发送验证码信息
                 */
                try {
                    if (baseResponse != null && baseResponse.result) {
                        // Success starts the countdown and keeps sendEnabled false; a rejection
                        // shows the server's message and re-enables sending, and a null response
                        // re-enables it silently.
                        startCountdown();
                    } else {
                        if (baseResponse != null) {
                            showToast(baseResponse.errorMsg);
                        }
                        this.sendEnabled = true;
                    }
                } catch (Exception e) {
                    hlog.error(TAG, e);
                }
                break;
            case 11:
                try {
                    LoginUserDto loginUserDto = (LoginUserDto) baseResponse;
                    if (loginUserDto != null && loginUserDto.respObject != null) {
                        try {
                            boolean saveSuccess = LoginSession.saveLoginResponse(content, activity);

                            if (saveSuccess) {
                                UserPrefs.getInstance(activity).saveCredentials(true, phoneInput.getText().toString(), Md5Utils.md5(passwordInput.getText().toString()));
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    hlog.error(TAG, e);
                }
                break;
            case 12:
                try {
                    // On success the host activity closes after the toast, sending the user back
                    // to log in with the new password; a rejection shows the server's error and
                    // leaves the form as it is.
                    if (baseResponse != null && baseResponse.result) {
                        showToast("修改密码成功，请重新登录。");
                        activity.finish();
                    } else {
                        if (baseResponse != null) {
                            showToast(baseResponse.errorMsg);
                        }
                    }
                } catch (Exception e) {
                    hlog.error(TAG, e);
                }
                break;
        }
    }
}
