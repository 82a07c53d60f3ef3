/*
 * The last step of registration by phone. The verified phone number comes in through the
 * constructor and is shown read-only, and the user fills in name, password, confirmation and an
 * optional recommender phone. The submit button goes to onSubmitClick, which runs its checks in a
 * fixed order and toasts the first one that fails; only when all pass does submitRegistration post
 * task 204. onResponseSuccess parses the reply, saves the login, stores the credentials, closes
 * any LandingPageActivity and sets the application's user before navigating onward.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.DateUtils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.utils.ValidationUtils;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.activity.LandingPageActivity;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterUserFragment extends BaseFragment {
	private static final String TAG = RegisterUserFragment.class.getSimpleName();
	private FragmentActivity activity;
	private EditTextWithDel nameInput;// 姓名
	private EditTextWithDel passwordInput;
	private EditTextWithDel confirmPasswordInput;// 确认密码
	private EditTextWithDel recommendPhoneInput;// 推荐人手机号
	private TextView phoneText;
	private TextView modifyButton;
	private HeadBar headBar;
	/**
	 * Set only by the one-argument constructor. With the empty constructor it stays null, the
	 * phone text keeps its layout value and null is sent as the user name.
	 */
	private String phoneNumber;

	public RegisterUserFragment() {
	}

	public RegisterUserFragment(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 提交注册
	 */
	private void submitRegistration() {
		try {
			String name = nameInput.getText().toString();
			String password = passwordInput.getText().toString();
			String recommendPhone = recommendPhoneInput.getText().toString();
			LoginSession.getUserBean();
			OrderResponseHandler responseHandler = new OrderResponseHandler();
			RequestParams params = new RequestParams();
			// The phone number serves both as the login name and as the mobile number.
			params.addBodyParameter("userBean.user_name", phoneNumber);
			params.addBodyParameter("userBean.user_password", password);
			params.addBodyParameter("userBean.user_mobiletel1", phoneNumber);
			params.addBodyParameter("userBean.user_realname", name);
			params.addBodyParameter("userBean.user_regdate", DateUtils.today());
			params.addBodyParameter("userBean.user_sex", "-1");
			params.addBodyParameter("userExtBean.user_cust01",
					TextUtils.isEmpty(recommendPhone) ? "" : recommendPhone);
			// 204 is the task id that onResponseSuccess matches.
			responseHandler.postRequest(ApiUrls.REGISTER_ACTION_URL, params,
					204, this, getActivity());
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	private void bindViews(ViewGroup root) {
		this.headBar = (HeadBar) root.findViewById(R.id.headbar);
		this.headBar.setListener(this);
		this.phoneText = (TextView) root.findViewById(R.id.phone_content);
		this.nameInput = (EditTextWithDel) root.findViewById(R.id.user_name);
		this.passwordInput = (EditTextWithDel) root.findViewById(R.id.new_pas);
		this.confirmPasswordInput = (EditTextWithDel) root
				.findViewById(R.id.confirm_pas);
		this.modifyButton = (TextView) root.findViewById(R.id.modify);
		this.recommendPhoneInput = (EditTextWithDel) root
				.findViewById(R.id.recommend_phone);
		if (!TextUtils.isEmpty(phoneNumber)) {
			this.phoneText.setText(phoneNumber);
		}
		modifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSubmitClick(view);
			}
		});
	}

	/**
	 * 校验输入后提交注册
	 * 
	 * @param view
	 */
	public void onSubmitClick(View view) {
		// Emptiness is checked on trimmed text but length on the raw text. So six spaces as the
		// password stop at the empty check, and "abc" typed in both fields stops at the 6-to-20
		// length check before the match check.
		if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			showToast("请输入名称！");
		} else if (TextUtils.isEmpty(passwordInput.getText().toString()
				.trim())) {
			showToast("请输入密码！");
		} else if (TextUtils.isEmpty(confirmPasswordInput.getText()
				.toString().trim())) {
			showToast("请输入确认密码！");
		} else if (passwordInput.getText().toString().length() < 6
				|| passwordInput.getText().toString().length() > 20) {
			// 密码长度限定为6到20位
			showToast(activity.getResources().getString(
					R.string.msg_password_not_match));
		} else if (!confirmPasswordInput.getText().toString()
				.equals(passwordInput.getText().toString())) {
			showToast("密码不一致！");
		} else if (confirmPasswordInput.getText().toString().length() < 6
				|| passwordInput.getText().toString().length() < 6) {
			showToast("请输入6位以上密码！");
		} else {
			String recommendPhone = recommendPhoneInput.getText()
					.toString();
			// A non-empty recommender phone blocks submission when ValidationUtils.isEmptyString
			// returns false for it; an empty one always passes.
			if (!TextUtils.isEmpty(recommendPhone)
					&& !ValidationUtils.isEmptyString(recommendPhone)) {
				showToast("推荐人手机号格式不正确");
			} else {
				submitRegistration();
			}
		}
	}

	@Override
	public void onBarBtnClick(View view) {
		if (view.getId() == R.id.headbar_left_btn) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.register_user_fragment, container, false);
		// Cached here because onSubmitClick and onResponseSuccess use it for resources and for
		// saving the login.
		this.activity = getActivity();
		bindViews(root);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResponseLoading(int taskId, long count, long current,
			boolean forceUpdate) {
		// hideProgress is called below only for a rejected reply or an exception while saving; on
		// success the activity finishes instead.
		showProgress("请稍候...", true);
	}

	@Override
	public void onResponseStart(int taskId) {
		hlog.debug(TAG, "onResponseStarttaskId = " + taskId);
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse resp, String content) {
		super.onResponseSuccess(taskId, resp, content);
		hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
				+ content);
		switch (taskId) {
		case 204:
			try {
				// Read from the field now, after the reply, so it can be stored with the phone
				// number as the saved credentials.
				String password = passwordInput.getText().toString();
				// The raw body is parsed again as UserBeanDto. Only a reply with result true and a
				// respObject counts as registered.
				UserBeanDto user = BaseResponse.get(UserBeanDto.class, content);
				if (null != user && user.respObject != null && user.result) {
					try {
						boolean isSaved = LoginSession.saveLoginResponse(
								content, activity);
						// The credentials, the landing-page cleanup and the global user are set
						// only when the login response was saved, but the navigation below happens
						// either way.
						if (isSaved) {
							UserPrefs.getInstance(activity).saveCredentials(
									Boolean.valueOf(true), phoneNumber, password);
							// Every LandingPageActivity still in the application's list is
							// finished, so pressing back after registering does not return to it.
							for (int i = 0; i < LLXApplication.activityList.size(); i++) {
								if (LLXApplication.activityList.get(i) instanceof LandingPageActivity) {
									LLXApplication.activityList.get(i).finish();
								}
							}
							
							LLXApplication.getInstance().userBean = user; // 这边应用的全局变量userbean
							
							LLXApplication.getInstance().setUserName(phoneNumber);
							LLXApplication.getInstance().setPassword(password);
						}
						ActivityNavigator.navigate(activity);
						getActivity().finish();
					} catch (Exception e) {
						hideProgress();
						e.printStackTrace();
					} finally {
						FileOutputStream fos = null;
						if (null != fos) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else if (resp != null) {
					// Uses errorMsg from the base-class response rather than from the re-parsed
					// one.
					hideProgress();
					showToast(resp.errorMsg);
				}
			} catch (Exception e) {
				hlog.error(TAG, e);
			}
			break;

		default:
			break;
		}
	}

}
