/*
 * Sends free-text feedback to the server with the logged-in user's id. The head-bar right button
 * validates that the text is not empty and then posts it; the left button closes the screen. The
 * request is tagged with task id 226 and uses this fragment as its callback. onResponseSuccess
 * matches that id and, when the response reports success, shows a toast and finishes the activity.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.model.UserBeanDto;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.text.StringUtils;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeedbackFragment extends BaseFragment {

	private static final String TAG = FeedbackFragment.class.getSimpleName();
	@ViewInject(R.id.headbar)
	private HeadBar headBar;
	@ViewInject(R.id.feedback_content)
	private EditText contentEdit;
	private FragmentActivity activity;

	// 反馈
	private void submitFeedback() {
		// Builds two form body parameters, the user id from LoginSession and the message text. Any
		// exception, such as a missing user bean, is logged and no request is sent, with no
		// message shown to the user.
		try {
			UserBeanDto userBean = LoginSession.getUserBean();
			ApiCallback apiCallback = new ApiCallback();
			RequestParams params = new RequestParams();
			params.addBodyParameter("messageBean.eb_id", userBean.respObject.getUser_id());
			params.addBodyParameter("messageBean.eb_message", contentEdit.getText()
					.toString());

			// 226 is the task id that onResponseSuccess switches on, so the two must change
			// together.
			apiCallback.postRequest(ApiUrls.AD_FEEDBACK_URL, params,
					226, this, getActivity());
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	public void validateAndSubmit() {
		// Empty text only shows a toast and sends nothing.
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			this.showToast("内容不能为空！");
		} else {
			submitFeedback();
		}
	}

	@Override
	public void onBarBtnClick(View v) {
		if (v.getId() == R.id.headbar_left_btn) {
			this.getActivity().finish();
		} else if (v.getId() == R.id.headbar_right_btn) {
			validateAndSubmit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_feedback, container, false);
		ViewUtils.inject(this, root);
		activity = this.getActivity();
		headBar.setListener(this);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResponseLoading(int taskId, long entityTotalSize,
			long entitySize, boolean isCallbackOnInterval) {
		// Shows a blocking progress dialog on each loading callback while the post is in flight.
		showProgress("请稍候...", true);
	}

	@Override
	public void onResponseStart(int taskId) {
		hlog.debug(TAG, "onResponseStarttaskId = " + taskId);
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse entity, String content) {
		super.onResponseSuccess(taskId, entity, content);
		hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
				+ content);
		// Only task 226 is handled. A null entity or a false result leaves the screen open with no
		// message from this method.
		switch (taskId) {
			case 226:
				try {
					if ((entity != null) && (entity.result)) {
						this.showToast("反馈成功！");
						this.getActivity().finish();
					}
				} catch (Exception e) {
					hlog.error(TAG, e);
				}
				break;
		}
	}
}
