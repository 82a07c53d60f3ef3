/*
 * Lets the user edit one account field and posts the trimmed value to the user-info endpoint. The
 * field is chosen by the infoType argument, which is matched against the name, region, home and
 * description string resources. onCreateView reads the arguments into fields before setupViews
 * runs, and both setupViews and the submit path depend on that order. The head bar's right button
 * and the keyboard listener both submit through validateAndSubmit, which checks the name length
 * and then calls sendModifyRequest. A reply for task 224 writes the changed field back into the
 * cached login JSON through LoginSession and closes the activity.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AccountInfoModifyFragment extends BaseFragment implements
		HeadBar.onBtnClickListener {
	private static final String TAG = AccountInfoModifyFragment.class
			.getSimpleName();
	@ViewInject(R.id.headbar)
	HeadBar headBar;
	@ViewInject(R.id.edt_accountinfo)
	EditTextWithDel accountEdit;
	private FragmentActivity activity;
	/**
	 * Holds a back-reference to this fragment and only calls validateAndSubmit, which needs the
	 * injected views, so it is attached in setupViews after injection.
	 */
	final TextView.OnEditorActionListener editorActionListener = new AccountInfoEditorActionListener(
			this);

	/**
	 * The display label of the field being edited, compared with string resources to pick the
	 * input filter, the request parameter and the cache key; it is null until onCreateView reads
	 * the arguments.
	 */
	private String infoType;
	private String infoValue;

	public AccountInfoModifyFragment() {
	}

	/**
	 * The values go into the arguments bundle rather than fields, so they survive the framework
	 * recreating the fragment through the no-arg constructor.
	 */
	public AccountInfoModifyFragment(String infoType, String infoValue) {
		Bundle args = new Bundle();
		args.putString("infoType", infoType);
		args.putString("infoValue", infoValue);
		setArguments(args);
	}

	private void setupViews() {
		headBar.setListener(this);
		headBar.setTitle(infoType);
		headBar.setRightButnEnable(true);

		// Length filters are installed only when there is an initial value; an empty name instead
		// disables the right button until AccountNameTextWatcher is involved.
		if (!TextUtils.isEmpty(infoValue)) {
			accountEdit.setText(infoValue);
			// Puts the cursor after the prefilled text.
			accountEdit.setSelection(infoValue.length());
			headBar.setRightButnEnable(true);
			if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_name))) {
				accountEdit.addTextChangedListener(new AccountNameTextWatcher(this));
				// Caps name input at 20 characters, the same upper bound validateAndSubmit checks.
				accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			} else if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_region))) {
				accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			} else if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_home))) {
				accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			} else if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_description))) {
				// Description allows 30 characters; name, region and home allow 20.
				accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			}
		} else {
			if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_name))) {
				headBar.setRightButnEnable(false);
			}
		}

		accountEdit.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * Only the name is length-checked, and after trimming it must be 2 to 20 characters: "A" shows
	 * the length toast and sends nothing, while "Al" is posted. Other fields are sent as typed,
	 * even when empty.
	 */
	final void validateAndSubmit() {
		String nicknameStr = accountEdit.getText().toString().trim();
		if (getString(R.string.my_item_accountinfo_name).equals(infoType)
				&& (nicknameStr.length() < 2 || nicknameStr.length() > 20)) {
			Toast.makeText(activity,
					getString(R.string.msg_modify_name_length), Toast.LENGTH_LONG).show();
		} else {
			sendModifyRequest();
		}

	}

	private void sendModifyRequest() {
		// Every change sends the logged-in user's id and sex alongside the one edited field.
		UserBeanDto user = LoginSession.getUserBean();
		try {
			ApiCallback apiCallback = new ApiCallback();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userBean.user_id",
					user.respObject.getUser_id());
			// Appending an empty string turns the sex value into text for the body parameter.
			params.addBodyParameter("userBean.sex",
					user.respObject.getUser_sex() + "");
			// Exactly one body field is added, chosen by infoType; an infoType that matches none
			// of the four resources sends only id and sex.
			if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_name))) {
				params.addBodyParameter("userBean.user_realname", accountEdit.getText()
						.toString().trim());
			} else if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_region))) {
				params.addBodyParameter("userBean.user_address", accountEdit.getText()
						.toString().trim());
			} else if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_home))) {
				params.addBodyParameter("userBean.hometown", accountEdit.getText().toString()
						.trim());
			} else if (infoType.equals(getResources().getString(
					R.string.my_item_accountinfo_description))) {
				params.addBodyParameter("userBean.intro", accountEdit.getText().toString()
						.trim());
			}
			// Task id 224 lets onResponseSuccess route the reply to its matching case.
			apiCallback.postRequest(ApiUrls.MODIFY_USER_INFO_URL, params,
					224, this, getActivity());
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	@Override
	public void onBarBtnClick(View v) {
		switch (v.getId()) {
		case R.id.headbar_left_btn:
			getActivity().finish();
			break;
		case R.id.headbar_right_btn:
			validateAndSubmit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hlog.debug(TAG, "onCreateView");
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_modifyaccountinfo, container, false);
		// Injection must run before setupViews, which uses the annotated headBar and accountEdit
		// fields.
		ViewUtils.inject(this, rootView);
		activity = getActivity();
		infoType = getArguments().getString("infoType");
		infoValue = getArguments().getString("infoValue");
		setupViews();
		return rootView;
	}

	@Override
	public void onResponseFailure(int taskId, String message) {
		// Every failed request shows the same failure toast, whatever the task id.
		showToast("修改失败");
	}

	@Override
	public void onResponseLoading(int taskId, long total, long current,
			boolean isUploading) {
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
			case 224: {
				UserBeanDto userBean = (UserBeanDto) response;
				if (userBean != null) {
					if (userBean.respObject != null) {
						if (userBean.respObject != null) {
							// The current cached login JSON is read so that updateLoginField can
							// rewrite one field in it.
							String loginJson = LoginSession
									.getLoginJson(getActivity());
							try {
								if (infoType.equals(getResources().getString(
										R.string.my_item_accountinfo_name))) {
									// Name and region take their new value from the user object
									// the server returned, while home and description below reuse
									// the text still in the edit field.
									LoginSession.updateLoginField(loginJson, "user_realname",
											userBean.respObject
													.getUser_realname(),
											getActivity());
								} else if (infoType.equals(getResources()
										.getString(
												R.string.my_item_accountinfo_region))) {
									LoginSession.updateLoginField(loginJson,
											"user_address",
											userBean.respObject
													.getUser_address(),
											getActivity());
								} else if (infoType
										.equals(getResources()
												.getString(
														R.string.my_item_accountinfo_home))) {
									LoginSession.updateLoginField(loginJson, "hometown",
											accountEdit.getText().toString().trim(),
											getActivity());
								} else if (infoType
										.equals(getResources()
												.getString(
														R.string.my_item_accountinfo_description))) {
									LoginSession.updateLoginField(loginJson, "intro",
											accountEdit.getText().toString().trim(), getActivity());
								}
								// The toast and finish happen only after the cache update; if that
								// update throws, the exception is printed and the screen stays
								// open.
								showToast("修改成功！");
								getActivity().finish();
							} catch (Exception e) {

								e.printStackTrace();
							}

						}
					}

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

	@Override
	public void onResume() {
		super.onResume();
	}
}
