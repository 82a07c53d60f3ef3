/*
 * Shows the chat notification settings screen and keeps three copies of each switch in step: the
 * on/off icon pair in the layout, the chat SDK's options object, and the app's session preferences
 * model. onCreateView inflates the layout, and onActivityCreated binds the views, registers this
 * fragment as the one click listener and draws each switch from the preferences model. onClick
 * then flips a switch by reading which icon is visible, updating the options, pushing them to
 * EMChatManager and saving the value to the model. The other rows open activities, and the logout
 * button starts logout() behind a progress dialog.
 */
package com.drasato.cjpc.other.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.chat.ChatPreferences;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.chat.activity.BlacklistActivity;
import com.drasato.cjpc.chat.activity.DiagnoseActivity;
import com.drasato.cjpc.chat.activity.OfflinePushNickActivity;

public class NoticeSettingsFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Each switch row is paired with an open and a close icon below; exactly one icon of a pair is
	 * VISIBLE at a time, and that visible icon is what onClick reads as the switch's current
	 * state.
	 */
	private RelativeLayout notificationRow;
	private RelativeLayout soundRow;
	private RelativeLayout vibrateRow;
	private RelativeLayout speakerRow;
	private ImageView notificationOpenIcon;
	private ImageView notificationCloseIcon;
	private ImageView soundOpenIcon;
	private ImageView soundCloseIcon;
	private ImageView vibrateOpenIcon;
	private ImageView vibrateCloseIcon;
	private ImageView speakerOpenIcon;
	private ImageView speakerCloseIcon;
	/**
	 * Hint texts that are hidden and shown together with the sound and vibrate rows whenever
	 * new-message notification is switched off or on.
	 */
	private TextView noticeTipOne;
	private TextView noticeTipTwo;
	private LinearLayout blackListRow;
	private Button logoutButton;
	private RelativeLayout chatroomOwnerLeaveRow;
	private ImageView chatroomOwnerLeaveAllowIcon;
	private ImageView chatroomOwnerLeaveNotAllowIcon;
	/**
	 * Fetched once in onActivityCreated; every toggle changes one flag on this same object and
	 * writes the whole object back, so each setChatOptions call also carries the other switches'
	 * current values.
	 */
	private EMChatOptions chatOptions;
	private LinearLayout diagnoseRow;
	private LinearLayout setPushNickRow;
	/**
	 * Preferences model from ChatSessionHolder, cast to ChatPreferences; it is read for the
	 * initial switch states and written by the chatroom owner-leave toggle.
	 */
	ChatPreferences settings;

	/**
	 * 退出登录
	 */
	void logout() {
		// The dialog is shown before logout begins and cannot be closed by touching outside it, so
		// the screen stays blocked until it is dismissed, as LogoutRedirectTask does before
		// opening the login screen.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The callback receives both this fragment and the dialog, so it can later close the
		// dialog and reach this fragment's activity.
		LLXApplication.getInstance()
				.logout(new NoticeSettingsLogoutCallback(this, pd));
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the state was saved with isConflict true, the method returns before any view is
		// looked up or any listener is attached, so the fields stay null and no row responds to
		// clicks.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			return;
		}

		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		notificationRow = (RelativeLayout) getView().findViewById(R.id.rl_switch_notification);
		soundRow = (RelativeLayout) getView().findViewById(R.id.rl_switch_sound);
		vibrateRow = (RelativeLayout) getView().findViewById(R.id.rl_switch_vibrate);
		speakerRow = (RelativeLayout) getView().findViewById(R.id.rl_switch_speaker);
		chatroomOwnerLeaveRow= (RelativeLayout) getView().findViewById(R.id.rl_switch_chatroom_owner_leave);

		notificationOpenIcon = (ImageView) getView().findViewById(
				R.id.iv_switch_open_notification);
		notificationCloseIcon = (ImageView) getView().findViewById(
				R.id.iv_switch_close_notification);
		soundOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_sound);
		soundCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_sound);
		vibrateOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_vibrate);
		vibrateCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_vibrate);
		speakerOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_speaker);
		speakerCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_speaker);
		chatroomOwnerLeaveAllowIcon = (ImageView) getView().findViewById(R.id.iv_switch_chatroom_owner_leave_allow);
		chatroomOwnerLeaveNotAllowIcon = (ImageView) getView().findViewById(R.id.iv_switch_chatroom_owner_leave_not_allow);


		logoutButton = (Button) getView().findViewById(R.id.btn_logout);

		// show the current user on the logout button
		if (!TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())) {
			// Appends the logged-in user id in parentheses, for example the button label followed
			// by (user1); with no current user the layout's own text is kept.
			logoutButton.setText(getString(R.string.button_logout) + "("
					+ EMChatManager.getInstance().getCurrentUser() + ")");
		}

		noticeTipOne = (TextView) getView().findViewById(R.id.textview1);
		noticeTipTwo = (TextView) getView().findViewById(R.id.textview2);
		blackListRow = (LinearLayout) getView().findViewById(R.id.ll_black_list);
		diagnoseRow = (LinearLayout) getView().findViewById(R.id.ll_diagnose);
		setPushNickRow = (LinearLayout) getView().findViewById(R.id.ll_set_push_nick);

		// set blacklist
		blackListRow.setOnClickListener(this);

		// 新消息提示
		notificationRow.setOnClickListener(this);
		// 声音
		soundRow.setOnClickListener(this);
		// 震动
		vibrateRow.setOnClickListener(this);
		// 扬声器
		speakerRow.setOnClickListener(this);
		// 退出登录
		logoutButton.setOnClickListener(this);
		// 诊断
		diagnoseRow.setOnClickListener(this);
		// 设置离线推送昵称
		setPushNickRow.setOnClickListener(this);
		// 是否允许聊天室群主离开
		chatroomOwnerLeaveRow.setOnClickListener(this);

		chatOptions = EMChatManager.getInstance().getChatOptions();
		settings = (ChatPreferences) ChatSessionHolder.getInstance().getModel();
		// 判断默认是否开启新消息提示
		boolean receiveNewMsgNotify = settings
				.isNotificationEnabled();
		// With notification off, the sound and vibrate rows and both tips are hidden, yet their
		// icons are still set below from their own flags, so turning notification back on reveals
		// them in their saved state.
		if (receiveNewMsgNotify) {
			notificationOpenIcon.setVisibility(View.VISIBLE);
			notificationCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			notificationOpenIcon.setVisibility(View.INVISIBLE);
			notificationCloseIcon.setVisibility(View.VISIBLE);
			soundRow.setVisibility(View.GONE);
			vibrateRow.setVisibility(View.GONE);
			noticeTipOne.setVisibility(View.GONE);
			noticeTipTwo.setVisibility(View.GONE);
		}

		// 初始化声音
		if (settings
				.isSoundEnabled()) {
			soundOpenIcon.setVisibility(View.VISIBLE);
			soundCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			soundOpenIcon.setVisibility(View.INVISIBLE);
			soundCloseIcon.setVisibility(View.VISIBLE);
		}

		// 初始化震动
		if (settings
				.isVibrateEnabled()) {
			vibrateOpenIcon.setVisibility(View.VISIBLE);
			vibrateCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			vibrateOpenIcon.setVisibility(View.INVISIBLE);
			vibrateCloseIcon.setVisibility(View.VISIBLE);
		}

		// 初始化扬声器
		if (settings
				.isSpeakerEnabled()) {
			speakerOpenIcon.setVisibility(View.VISIBLE);
			speakerCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			speakerOpenIcon.setVisibility(View.INVISIBLE);
			speakerCloseIcon.setVisibility(View.VISIBLE);
		}

		// 初始化是否允许聊天室群主离开
		if(settings.isChatroomOwnerLeaveAllowed()){
			chatroomOwnerLeaveAllowIcon.setVisibility(View.VISIBLE);
			chatroomOwnerLeaveNotAllowIcon.setVisibility(View.INVISIBLE);
		}else{
			chatroomOwnerLeaveAllowIcon.setVisibility(View.INVISIBLE);
			chatroomOwnerLeaveNotAllowIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// All listeners registered above share this one method, which dispatches on the clicked
		// view's id.
		switch (v.getId()) {
		case R.id.rl_switch_notification:
			// The visible icon, not the stored preference, decides the current state: if the open
			// icon shows, the switch is turned off, otherwise it is turned on.
			if (notificationOpenIcon.getVisibility() == View.VISIBLE) {
				notificationOpenIcon.setVisibility(View.INVISIBLE);
				notificationCloseIcon.setVisibility(View.VISIBLE);
				// Turning notification off collapses the dependent sound and vibrate rows and both
				// tips with GONE so they take no space; the else branch restores them.
				soundRow.setVisibility(View.GONE);
				vibrateRow.setVisibility(View.GONE);
				noticeTipOne.setVisibility(View.GONE);
				noticeTipTwo.setVisibility(View.GONE);
				// Order in each toggle: change the flag on chatOptions, hand the object to
				// EMChatManager, then save the same value in the preferences model.
				chatOptions.setNotificationEnable(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel().setNotificationEnabled(false);
			} else {
				notificationOpenIcon.setVisibility(View.VISIBLE);
				notificationCloseIcon.setVisibility(View.INVISIBLE);
				soundRow.setVisibility(View.VISIBLE);
				vibrateRow.setVisibility(View.VISIBLE);
				noticeTipOne.setVisibility(View.VISIBLE);
				noticeTipTwo.setVisibility(View.VISIBLE);
				chatOptions.setNotificationEnable(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel().setNotificationEnabled(true);
			}
			break;
		case R.id.rl_switch_sound:
			// Sound, vibrate and speaker follow the same pattern as notification but change no
			// other rows.
			if (soundOpenIcon.getVisibility() == View.VISIBLE) {
				soundOpenIcon.setVisibility(View.INVISIBLE);
				soundCloseIcon.setVisibility(View.VISIBLE);
				chatOptions.setNoticeBySound(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder
						.getInstance().getModel()
						.setSoundEnabled(false);
			} else {
				soundOpenIcon.setVisibility(View.VISIBLE);
				soundCloseIcon.setVisibility(View.INVISIBLE);
				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel()
						.setSoundEnabled(true);
			}
			break;
		case R.id.rl_switch_vibrate:
			if (vibrateOpenIcon.getVisibility() == View.VISIBLE) {
				vibrateOpenIcon.setVisibility(View.INVISIBLE);
				vibrateCloseIcon.setVisibility(View.VISIBLE);
				chatOptions.setNoticedByVibrate(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel()
						.setVibrateEnabled(false);
			} else {
				vibrateOpenIcon.setVisibility(View.VISIBLE);
				vibrateCloseIcon.setVisibility(View.INVISIBLE);
				chatOptions.setNoticedByVibrate(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel()
						.setVibrateEnabled(true);
			}
			break;
		case R.id.rl_switch_speaker:
			if (speakerOpenIcon.getVisibility() == View.VISIBLE) {
				speakerOpenIcon.setVisibility(View.INVISIBLE);
				speakerCloseIcon.setVisibility(View.VISIBLE);
				chatOptions.setUseSpeaker(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel()
						.setSpeakerEnabled(false);
			} else {
				speakerOpenIcon.setVisibility(View.VISIBLE);
				speakerCloseIcon.setVisibility(View.INVISIBLE);
				chatOptions.setUseSpeaker(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSessionHolder.getInstance().getModel()
						.setSpeakerEnabled(true);
			}
			break;

		case R.id.ll_black_list:
			// The blacklist, diagnose and push nickname rows only open their activities and change
			// no setting.
			startActivity(new Intent(getActivity(), BlacklistActivity.class));
			break;

		case R.id.ll_diagnose:
			startActivity(new Intent(getActivity(), DiagnoseActivity.class));
			break;
		case R.id.ll_set_push_nick:
			startActivity(new Intent(getActivity(), OfflinePushNickActivity.class));
			break;
		case R.id.rl_switch_chatroom_owner_leave:
			// Unlike the toggles above, this one saves through the settings field rather than
			// fetching the model from ChatSessionHolder again.
			if (chatroomOwnerLeaveAllowIcon.getVisibility() == View.VISIBLE) {
				chatroomOwnerLeaveAllowIcon.setVisibility(View.INVISIBLE);
				chatroomOwnerLeaveNotAllowIcon.setVisibility(View.VISIBLE);
				chatOptions.allowChatroomOwnerLeave(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				settings
						.setChatroomOwnerLeaveAllowed(false);
			} else {
				chatroomOwnerLeaveAllowIcon.setVisibility(View.VISIBLE);
				chatroomOwnerLeaveNotAllowIcon.setVisibility(View.INVISIBLE);
				chatOptions.allowChatroomOwnerLeave(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				settings
						.setChatroomOwnerLeaveAllowed(true);
			}
			break;
		case R.id.btn_logout:
			// Shows the progress dialog and starts logout; navigation to the login screen happens
			// in LogoutRedirectTask, not here.
			logout();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.other_fragment_notice_settings, container, false);

		return root;
	}


}
