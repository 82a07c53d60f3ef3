/*
 * Changes the logged-in user's password. initViews looks up the views by hand, and the submit
 * button reaches onSubmitClick through PasswordSubmitClickListener. onSubmitClick compares the old
 * password with the one the application holds, then requires a non-blank new password of 6 to 20
 * characters that matches the confirmation. Only then does it post the new password as task 224.
 * On a successful reply the new password is saved in UserPrefs and the activity finishes; a failed
 * result shows the server's error message.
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
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

public class PasswordModifyFragment extends BaseFragment {
	private static final String TAG = PasswordModifyFragment.class
			.getSimpleName();
	private FragmentActivity activity;
	private HeadBar headBar;
	private TextView phoneText;
	private EditTextWithDel oldPasswordEdit;
	private EditTextWithDel newPasswordEdit;
	private EditTextWithDel confirmPasswordEdit;
	private TextView submitButton;

	private void submitPasswordChange() {
		UserBeanDto dto = LoginSession.getUserBean();
		try {
			ApiCallback apiCallback = new ApiCallback();
			RequestParams params = new RequestParams();
			// Only the user id and the untrimmed new password are sent, so any spaces typed in it
			// become part of the password.
			params.addBodyParameter("userBean.user_id", dto.respObject.getUser_id());
			params.addBodyParameter("userBean.user_password", newPasswordEdit.getText()
					.toString());
			apiCallback.postRequest(ApiUrls.MODIFY_USER_INFO_URL, params,
					224, this, getActivity());
		} catch (Exception e) {
			hlog.error(TAG, e);
		}

	}

	private void initViews(ViewGroup parent) {
		headBar = (HeadBar) parent.findViewById(R.id.headbar);
		headBar.setListener(this);
		phoneText = (TextView) parent.findViewById(R.id.phone_content);
		oldPasswordEdit = (EditTextWithDel) parent.findViewById(R.id.old_pas);
		newPasswordEdit = (EditTextWithDel) parent.findViewById(R.id.new_pas);
		confirmPasswordEdit = (EditTextWithDel) parent
				.findViewById(R.id.confirm_pas);
		submitButton = (TextView) parent.findViewById(R.id.modify);
		//手机号
		LoginUserDto dto = LoginSession.loadLoginUser(activity);
		// The phone number is shown only when every link of the cached login object is present and
		// the number is non-empty.
		if (dto != null && dto.respObject != null
				&& dto.respObject.user != null
				&& !TextUtils.isEmpty(dto.respObject.user.userPhone)) {
			phoneText.setText(dto.respObject.user.userPhone);
		}
		
		submitButton.setOnClickListener(new PasswordSubmitClickListener(this));
	}

	public void onSubmitClick(View v) {
		String savedPassword = LLXApplication.getInstance().getPassword();
		// The old password is compared untrimmed, so a trailing space makes it mismatch; only the
		// emptiness test trims.
		String oldPassword = oldPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(oldPassword.trim())) {
			showToast("请输入原密码！");
		} else if (!savedPassword.equals(oldPassword)) {
			showToast("原密码不正确，请重新输入");
		} else {
			String newPassWord = newPasswordEdit.getText().toString();
			String confirmPassWord = confirmPasswordEdit.getText().toString();
			// Checks run in order and stop at the first failure: a 5-character new password shows
			// the length rule message before any mismatch check.
			if (TextUtils.isEmpty(newPassWord.trim()))
				showToast("请输入新密码！");
			else if (TextUtils.isEmpty(confirmPassWord.trim()))
				showToast("请输入确认密码！");
			// 判断新密码是否符合规定
			else if (!(newPassWord.length() >= 6 && newPassWord.length() <= 20)) {
				showToast(activity.getResources().getString(
						R.string.msg_password_not_match));
			}
			// 判断 新密码和确认密码是否一致
			else if (!confirmPassWord.equals(newPassWord))
				showToast("密码不一致！");
			else if (newPassWord.length() < 6 || confirmPassWord.length() < 6) {
				showToast("请输入6位以上密码！");
			} else {
				submitPasswordChange();
			}
		}

	}

	@Override
	public void onBarBtnClick(View v) {
		// Only the left button is handled; any other head bar button does nothing.
		if (v.getId() == R.id.headbar_left_btn) {
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_modify_password, container, false);
		activity = getActivity();
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResponseLoading(int taskId, long total, long current,
			boolean isUploading) {
		// Shows a progress dialog on every loading update.
		showProgress("请稍候...", true);

	}

	@Override
	public void onResponseStart(int taskId) {
		hlog.debug(TAG, "onResponseStarttaskId = " + taskId);
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse response,
			String content) {
		super.onResponseSuccess(taskId, response, content);
		hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
				+ content);
		try {

			switch (taskId) {
			case 224:
				if (response != null) {
					if (response.result) {
						showToast("修改密码成功");
						// The confirm field is saved, and it equals the new password because
						// onSubmitClick required the two to match.
						UserPrefs.getInstance(activity).savePassword(
								confirmPasswordEdit.getText().toString());
						getActivity().finish();
					} else {
						showToast(response.errorMsg);
					}
				}

				break;

			// Task 16 clears the cached login and saved password and sends the user to the login
			// screen; submitPasswordChange posts task 224, not 16.
			case 16: {
				try {
					LoginSession.deleteLoginCache(activity);
					UserPrefs.getInstance(activity).clearPassword();
					ActivityNavigator.toLogin(activity);
					showToast("密码修改成功,请重新登录！");
					getActivity().finish();
				} catch (Exception e) {
					hlog.error(TAG, e);
				}
				break;
			}
			default:
				break;
			}

		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

}
