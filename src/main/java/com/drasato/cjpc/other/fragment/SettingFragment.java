/*
 * The settings screen: table rows open the password, notification, feedback and version pages, and
 * the logout button clears stored credentials and the current user before logging out of chat. The
 * chat logout result goes to LogoutCallback, which on success sends the user to login and closes
 * the main screens. The network callbacks toggle the logout button's clickability so it cannot be
 * pressed while a request runs. A successful task 16 response starts a second logout path that
 * ends in the same chat logout.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.uitableview.OnTableItemClickListener;
import com.drasato.cjpc.common.view.widget.uitableview.TwoTextViewWithArrowUseAttrs;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingFragment extends BaseFragment implements
		View.OnClickListener, OnTableItemClickListener {
	private static final String TAG = SettingFragment.class.getSimpleName();
	@ViewInject(R.id.change_password)
	private TwoTextViewWithArrowUseAttrs changePasswordView;
	@ViewInject(R.id.newmessage_notice)
	private TwoTextViewWithArrowUseAttrs newMessageNoticeView;
	@ViewInject(R.id.feedback)
	private TwoTextViewWithArrowUseAttrs feedbackView;
	@ViewInject(R.id.versioninfo)
	private TwoTextViewWithArrowUseAttrs versionInfoView;
	@ViewInject(R.id.loginout)
	private TextView logoutButton;
	/**
	 * Package-private so LogoutRunnable can read it for the login navigation; it is set in
	 * onCreateView.
	 */
	FragmentActivity activity;

	private void initListeners() {
		changePasswordView.setListener(this);
		newMessageNoticeView.setListener(this);
		feedbackView.setListener(this);
		versionInfoView.setListener(this);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * Progress is shown only while the host activity exists and is not finishing. The chat logout
	 * is started either way, and LogoutCallback hides the progress when it completes.
	 */
	void logoutChat() {
		if (this.activity != null && !this.activity.isFinishing()) {
			showProgress();
		}
		ChatSessionHolder.getInstance().logout(true, new LogoutCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginout:
				// Disabled first so a second tap cannot start another logout. It is re-enabled
				// only by onResponseFailure or onResponseSuccess.
				logoutButton.setClickable(false);
				// If one clearing step throws, the later steps in this block are skipped, but the
				// chat logout below still runs.
				try {
					UserPrefs.getInstance().clearPassword();
					LoginSession.deleteLoginCache(LLXApplication.getInstance());
					LLXApplication.userBean = null;
					LLXApplication.getInstance().setUserId("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any earlier progress dialog is hidden before logoutChat, which may show a fresh
				// one.
				hideProgress();
				logoutChat();
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hlog.debug(TAG, "onCreateView");
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_setting, container, false);
		activity = this.getActivity();
		ViewUtils.inject(this, root);
		initListeners();
		return root;
	}

	@Override
	public void onResponseFailure(int taskId, String content) {
		// Restores the button so the user can retry after a failed request.
		logoutButton.setClickable(true);
	}

	@Override
	public void onResponseLoading(int taskId, long entityTotalSize,
			long entitySize, boolean isCallbackOnInterval) {
		logoutButton.setClickable(false);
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
		logoutButton.setClickable(true);
		switch (taskId) {
			// For task 16, the local session is cleared and push stopped before the chat logout.
			// Any exception is logged, and logoutChat is then skipped.
			case 16:
				try {
					LoginSession.logout();
					LoginSession.stopPushAndClearNotifications();
					logoutChat();
				} catch (Exception e) {
					hlog.error(TAG, e);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.change_password:
				if (LoginSession.isLoggedIn(activity)) {
					ActivityNavigator.toPage(activity, 5);
				} else {
					showToast("现在还未登录，请先登录！");
				}
				break;
			case R.id.newmessage_notice:
				ActivityNavigator.toPage(activity, 12);
				break;
			case R.id.feedback:
				ActivityNavigator.toPage(activity, 8);
				break;
			case R.id.versioninfo:
				ActivityNavigator.toPage(activity, 9);
				break;
			default:
				break;
		}
	}
}
