/*
 * Verification step of sign-up. As soon as the fragment is created, it asks the SMS SDK to send a
 * code to the phone number, then runs a resend countdown and submits the typed code. SDK callbacks
 * arrive in SmsEventHandler, which forwards them as Messages to smsEventHandler, so results are
 * acted on through that Handler's looper. A confirmed code leads to RegisterUserFragment. The
 * onResponse callbacks handle a separate request path, where task 34 success leads to
 * RegisterPasswordFragment.
 */
package com.drasato.cjpc.other.fragment.register;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.fragment.RegisterUserFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterVerifyFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = RegisterVerifyFragment.class.getSimpleName();

	@ViewInject(R.id.headbar)
	private HeadBar headBar;

	@ViewInject(R.id.verification_code)
	EditTextWithDel codeInput;

	@ViewInject(R.id.btn_next)
	TextView nextButton;

	@ViewInject(R.id.get_reg_code)
	TextView getCodeButton;

	/**
	 * False while a code request or countdown is running. Each failure path here sets it back to
	 * true: an SMS error, a task 10 failure and a request failure.
	 */
	boolean resendEnabled = true;

	/**
	 * Seconds left before a resend is allowed. CountdownHandler decrements it once per tick and
	 * sets it back to 60 after it drops below zero.
	 */
	int countdown = 60;

	private String phone = null;
	FragmentActivity activity = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.other_fragment_registerguide_input_verificationcode, container, false);
		activity = getActivity();
		ViewUtils.inject(this, view);
		setupViews(view);
		return view;
	}

	public RegisterVerifyFragment() {
	}

	/**
	 * The phone is also stored in the arguments, because a fragment re-created by the system goes
	 * through the empty constructor and onCreate reads the phone back from there.
	 */
	public RegisterVerifyFragment(String phone) {
		this.phone = phone;
		Bundle args = new Bundle();
		args.putString("phone", phone);
		setArguments(args);
	}

	private void setupViews(ViewGroup view) {

		headBar.setListener(this);
		getCodeButton.setOnClickListener(this);

		nextButton.setOnClickListener(this);
		codeInput.setFocusable(true);
		codeInput.setFocusableInTouchMode(true);
		codeInput.requestFocus();

		codeInput.addTextChangedListener(new VerificationCodeTextWatcher(this));
	}

	private void goToPasswordInput() {
		RegisterPasswordFragment registerPasswordFragment = new RegisterPasswordFragment(phone, codeInput.getText().toString());
		getFragmentManager().beginTransaction().replace(R.id.detail_contain, registerPasswordFragment).addToBackStack(null).commit();
	}

	/**
	 * Not private, because SmsResultHandler calls it when the SDK confirms the code.
	 */
	final void goToRegisterUser() {
		RegisterUserFragment registerUserFragment = new RegisterUserFragment(phone);
		getFragmentManager().beginTransaction().replace(R.id.detail_contain, registerUserFragment).addToBackStack(null).commit();
	}

	/**
	 * Message what for countdown ticks. CountdownHandler removes and re-sends the literal 0, so
	 * the two values must stay equal.
	 */
	private final int sentinel = 0;

	/**
	 * Created along with the fragment, so it is bound to the Looper of the thread that constructs
	 * the fragment.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Pending ticks are removed first, so a second call does not start a second chain of ticks.
	 * The button stays grey and disabled until CountdownHandler enables it again.
	 */
	public void startCountdown() {
		countdownHandler.removeMessages(sentinel);
		countdownHandler.sendEmptyMessageDelayed(sentinel, 1000);
		getCodeButton.setTextColor(getResources().getColor(R.color.app_color_text_black_third));
		getCodeButton.setEnabled(false);
		resendEnabled = false;
	}

	public void registerSmsHandler() {
		EventHandler eventHandler = new SmsEventHandler(this);
		// Paired with unregisterAllEventHandler in onDestroy.
		SMSSDK.registerEventHandler(eventHandler); //注册短信回调
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_reg_code) {
			resendEnabled = false;
			// Asks the SDK to send a new code; success or failure comes back through
			// SmsResultHandler.
			SMSSDK.getVerificationCode("86", phone);

		} else if (v.getId() == R.id.btn_next) {
			// Submits the typed code untrimmed; a completed EVENT_SUBMIT_VERIFICATION_CODE then
			// leads to goToRegisterUser.
			SMSSDK.submitVerificationCode("86", phone, codeInput.getText().toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			phone = getArguments().getString("phone");
		}
		// The SDK handler is registered before the code is requested, so the send result has a
		// receiver. resendEnabled is still true on a fresh fragment, so a code is requested on
		// every creation.
		registerSmsHandler();
		if (resendEnabled) {
			SMSSDK.getVerificationCode("86", phone);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This removes every SMS SDK handler, not just this fragment's.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops pending ticks so CountdownHandler does not update views after they are gone.
		countdownHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Target of SmsEventHandler's messages. It is final and set at construction, so it exists
	 * before onCreate registers the SDK handler.
	 */
	final Handler smsEventHandler = new SmsResultHandler(this);

	@Override
	public void onResponseStart(int taskId) {
		hlog.debug(TAG, "onResponseStart" + "taskId = " + taskId);
	}

	@Override
	public void onResponseLoading(int taskId, long totalNumber, long currentNumber, boolean isUploading) {
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse response, String content) {
		super.onResponseSuccess(taskId, response, content);
		hlog.debug(TAG, "onResponseSuccess" + "taskId = " + taskId + ",content = " + content);

		// Any exception while handling a response is logged through hlog instead of being thrown.
		try {
			switch (taskId) {
				// On task 10 success the countdown starts. On failure the server message is shown
				// and resending is allowed again; a null response only re-allows resending.
				case 10:
					if (response != null && response.result) {
						startCountdown();

					} else {
						if (response != null) {
							showToast(response.errorMsg);
							hideProgress();
						}
						resendEnabled = true;
					}
					break;

				// Task 34 success moves on to the password step; on failure only the error message
				// is shown.
				case 34:
					if (response != null && response.result) {
						goToPasswordInput();

					} else {
						if (response != null) {
							showToast(response.errorMsg);
						}
					}
					break;
			}
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	@Override
	public void onResponseFailure(int taskId, String msg) {
		// A failed request allows resending again but neither starts nor stops the countdown.
		resendEnabled = true;
		showToast("请求失败！");
	}
}
