package com.drasato.cjpc.my.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.view.widget.uitableview.LoginUserWithArrowUseAttrs;
import com.drasato.cjpc.common.view.widget.uitableview.OnTableItemClickListener;
import com.drasato.cjpc.common.view.widget.uitableview.TwoTextViewWithArrowUseAttrs;
import com.drasato.cjpc.main.model.MessageCountDto;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.main.view.TabBar;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyFragment extends BaseFragment implements OnTableItemClickListener {

	private final static String TAG = MyFragment.class.getSimpleName();

	@ViewInject(R.id.headbar)
	private HeadBar headbar;

	@ViewInject(R.id.fragment_main_mefragment_tab_bar)
	TabBar tabBar;

	@ViewInject(R.id.login_head)
	private LoginUserWithArrowUseAttrs loginUserView;
	
	//我的收藏
	@ViewInject(R.id.myfavorite)
	private TwoTextViewWithArrowUseAttrs myFavorite;
	//学校比对
	@ViewInject(R.id.school_compare)
	private TwoTextViewWithArrowUseAttrs schoolCompare;
	//浏览记录
	@ViewInject(R.id.browse_history)
	private TwoTextViewWithArrowUseAttrs browseHistory;
	//我的好友
	@ViewInject(R.id.myfriends)
	private TwoTextViewWithArrowUseAttrs myfriends;
	//我的动态
	@ViewInject(R.id.myblogs)
	private TwoTextViewWithArrowUseAttrs myblogs;
	//我的话题
	@ViewInject(R.id.mytopic)
	private TwoTextViewWithArrowUseAttrs mytopic;

	private LoginUserDto loginUserDto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hlog.debug(TAG, "onCreateView");
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.main_fragment_myfragment, container, false);
		ViewUtils.inject(this, root);
		registerReceiver();
		initContentView();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			return;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		context.unregisterReceiver(msgCountReceiver);
	}

	private void initContentView() {
		headbar.setListener(this);
		myfriends.setDrawables(R.drawable.my_icon_friends, 0, 0, 0);
		myblogs.setDrawables(R.drawable.my_icon_trends, 0, 0, 0);
		mytopic.setDrawables(R.drawable.my_icon_topic, 0, 0, 0);
		myFavorite.setDrawables(R.drawable.my_icon_collection, 0, 0, 0);
		schoolCompare.setDrawables(R.drawable.my_icon_compare, 0, 0, 0);
		browseHistory.setDrawables(R.drawable.my_icon_history, 0, 0, 0);
		
		loginUserView.setListener(this);
		
		myfriends.setListener(this);
		myblogs.setListener(this);
		mytopic.setListener(this);
		schoolCompare.setListener(this);
		myFavorite.setListener(this);
		browseHistory.setListener(this);
		tabBar.showBadgeView(getUnreadMsgCountTotal());
	}

	@Override
	public void onBarBtnClick(View v) {
		super.onBarBtnClick(v);
		switch (v.getId()) {
		case R.id.headbar_right_btn:
			ActivityNavigator.openHeadbarRightPage(getActivity());
			break;
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(Integer.MAX_VALUE);
		intentFilter.addAction("com.drasato.cjpc.main.service.msgcount");
		intentFilter.addAction("com.drasato.cjpc.main.service.chat.msgcount");
		context.registerReceiver(msgCountReceiver, intentFilter);
	}

	private final BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.drasato.cjpc.main.service.msgcount")) {
				MessageCountDto msgCountObj = (MessageCountDto) intent.getSerializableExtra("msgCountObj");
				if (msgCountObj != null) {
					if (msgCountObj.respObject.newBlogCount > 0 || msgCountObj.respObject.newFriendBlogCount > 0) {
						tabBar.resetNoticeIcon(1, true);
					} else {
						tabBar.resetNoticeIcon(1, false);

					}
					if (msgCountObj.respObject.newSCContent > 0 || msgCountObj.respObject.newActivityCount > 0) {
						tabBar.resetNoticeIcon(0, true);
					} else {
						tabBar.resetNoticeIcon(0, false);
					}
				} else {
					tabBar.resetNoticeIcon(0, false);
					tabBar.resetNoticeIcon(1, false);
				}
			}

			if (action.equals("com.drasato.cjpc.main.service.chat.msgcount")) {
				tabBar.showBadgeView(getUnreadMsgCountTotal());
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		loginUserDto = LoginSession.loadLoginUser(getActivity());
		if (loginUserDto != null) {
			loginUserView.setUser(loginUserDto.respObject.user.userName, loginUserDto.respObject.user.userPhoto);
		} else {
			loginUserView.clearUser();
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.tv_regist:
			ActivityNavigator.toRegister(getActivity());
			break;
		// 登录
		case R.id.tv_login:
			ActivityNavigator.toPage(getActivity(), 1);
			break;
		case R.id.rlt_item: 
			if (loginUserDto != null) // 已登录
				ActivityNavigator.toPage(getActivity(), 7);
			break;
		case R.id.myfriends: 
			if (loginUserDto == null) { // 未登录：先登录
				ActivityNavigator.toPage(getActivity(), 1);
				break;
			}
			ActivityNavigator.toFriends(getActivity(), 0,
					LoginSession.loadLoginUser(context).respObject.user.uuid, "");
			break;
		case R.id.myblogs: 
			if (loginUserDto == null) { // 未登录：先登录
				ActivityNavigator.toPage(getActivity(), 1);
				break;
			}
			ActivityNavigator.toBlogs(getActivity(), LoginSession.loadLoginUser(getActivity()).respObject.user.uuid, "");
			break;
		case R.id.mytopic: 
			if (loginUserDto == null) { // 未登录：先登录
				ActivityNavigator.toPage(getActivity(), 1);
				break;
			}
			ActivityNavigator.toTopics(getActivity(), 1, LoginSession.loadLoginUser(context).respObject.user.uuid, "");
			break;
		case R.id.myfavorite:
			ActivityNavigator.toPage(getActivity(), 10);
			break;
		case R.id.school_compare: 
			ActivityNavigator.toSchoolCompare(getActivity(), (SearchResultItem) null);
			break;
		case R.id.browse_history: 
			ActivityNavigator.toPage(getActivity(), 11);
			break;
		}

	}

}
