/*
 * Lists the chat groups tied to one relation id, 20 at a time, and lets the user open the chat of
 * a group they belong to or start creating a new group. onResume and the base class's refresh and
 * next-page hooks call loadGroups, and its reply (tag 39) either replaces or extends groups and
 * decides whether more pages exist. joinGroup sends a join request tagged 41, and its success
 * opens selectedGroup's chat. The adapter callbacks and the head bar go through separate listener
 * objects built with this activity.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.RefreshListViewActivity;
import com.drasato.cjpc.chat.adapter.GroupAdapter;
import com.drasato.cjpc.chat.adapter.GroupAdapterListener;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.chat.domain.GroupListDto;
import com.drasato.cjpc.chat.request.GroupRequest;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends RefreshListViewActivity implements View.OnClickListener, ResponseListener<BaseResponse> {

	private static final String TAG = GroupListActivity.class.getSimpleName();

	private HeadBar headBar;
	private RelativeLayout emptyPage;
	private TextView newGroupButton;

	String relationId;
	String relationName;
	int groupType;

	private GroupAdapter groupAdapter;
	private List<Group> groups = new ArrayList<Group>();
	Group selectedGroup;

	/**
	 * Adds the signed-in user's uuid to the group. The success handler opens selectedGroup rather
	 * than this argument, so selectedGroup must name the same group before the response arrives.
	 */
	final void joinGroup(Group group) {
		try {
			showProgress("", true);
			GroupRequest request = new GroupRequest();
			RequestParams params = new RequestParams();
			params.addBodyParameter("groupNo", group.groupNo);
			params.addBodyParameter("userIds", LoginSession.loadLoginUser(this).respObject.user.uuid);
			request.postRequest(ApiUrls.GROUP_ADD_USER_URL, params, 41, this, this);

		} catch (Exception e) {
			hlog.error(TAG, e);
			hideProgress();
		}
	}

	private void loadGroups() {
		// Sends relationId, the base class's current page number and a fixed page size of 20,
		// tagged 39; an error while building the request is logged and the progress hidden.
		try {
			GroupRequest request = new GroupRequest();
			RequestParams params = new RequestParams();
			params.addBodyParameter("relationId", relationId);
			params.addBodyParameter("pageNo", "" + page);
			params.addBodyParameter("pageSize", "20");
			request.postRequest(ApiUrls.GROUP_BY_RELATION_URL, params, 39, this, this);

		} catch (Exception e) {
			hlog.error(TAG, e);
			hideProgress();
		}
	}

	@Override
	protected ListAdapter createAdapter(Context context, CustomListView listView) {
		// The adapter is created once and reattached with adapterListener each time the base class
		// asks for it.
		if (groupAdapter == null) {
			groupAdapter = new GroupAdapter(this);
		}
		listView.setAdapter(groupAdapter);
		groupAdapter.setListener(adapterListener);
		return groupAdapter;
	}

	void openGroupChat(Group group) {
		if (group != null) {
			Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
			// it is group chat
			intent.putExtra("userName", group.groupName);
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", group.groupNo);
			startActivity(intent);
		}
	}

	private final HeadBar.onBtnClickListener headBarListener = new HeadBarListenerImpl(this);

	private final GroupAdapterListener adapterListener = new GroupAdapterListenerImpl(this);

	@Override
	protected boolean autoRefresh() {
		// Both this and shouldLoadFirst return false, so the base class does not load on its own
		// and the first load comes from onResume.
		return false;
	}

	@Override
	protected boolean shouldLoadFirst() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.group_list_activity;
	}

	@Override
	protected int getListViewId() {
		return R.id.lv_content;
	}

	@Override
	protected boolean isLoading() {
		return super.isLoading();
	}

	@Override
	protected void loadNextPage() {
		super.loadNextPage();
		loadGroups();
	}

	@Override
	protected boolean canLoadMore() {
		return super.canLoadMore();
	}

	@Override
	public void onBarBtnClick(View v) {
		if (v.getId() == R.id.headbar_left_btn) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// In the shown code only newGroupButton registers this listener; a click opens group
		// creation with the relation id, name and group type received in the intent.
		Intent intent = new Intent(this, CreateGroupActivity.class);
		intent.putExtra("relationId", relationId);
		intent.putExtra("relationName", relationName);
		intent.putExtra("groupType", groupType);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		headBar = (HeadBar) findViewById(R.id.headbar);
		emptyPage = (RelativeLayout) findViewById(R.id.empty_page);
		newGroupButton = (TextView) findViewById(R.id.newgroup);
		newGroupButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		headBar.setListener(headBarListener);

		// The intent must carry extras, because getExtras() is dereferenced directly for each of
		// the three values.
		relationId = getIntent().getExtras().getString("relationId");
		relationName = getIntent().getExtras().getString("relationName");
		groupType = getIntent().getExtras().getInt("groupType");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The position is shifted down by one before it indexes groups. The check skips index
		// groups.size(), one past the last group, and any click on an empty list; e.g. with 5
		// groups, position 6 becomes 5 and is ignored, while position 3 opens groups.get(2).
		position = position - 1;
		// 跳过加载更多条目和空列表
		if (!(canLoadMore && groups.size() == position && position != 0 || groups.size() == position && position == 0)
				&& groups.size() > 0 && groups.size() != position) {
			Group group = groups.get(position);
			if (group != null) {
				// Only groups the user is already in open their chat; a tap on any other group
				// does nothing here.
				if (group.inGroup) {
					openGroupChat(group);
				}
			}
		}

	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		// A refresh calls setRefresh(0) on the list view before reloading.
		listView.setRefresh(0);
		loadGroups();
	}

	@Override
	public void onResponseFailure(int what, String errorMsg) {
		super.onResponseFailure(what, errorMsg);
		hideProgress();
	}

	@Override
	public void onResponseSuccess(int what, BaseResponse response, String content) {
		super.onResponseSuccess(what, response, content);
		try {
			switch (what) {
				// 群列表
				case 39:
					hideProgress();
					if (response != null) {
						if (response.result) {
							GroupListDto groupsDto = (GroupListDto) response;
							if (groupsDto.respObject != null && groupsDto.respObject.groups != null) {
								// An offset of 0 replaces the list with the reply, and any other
								// offset appends it. A page shorter than 20 ends paging, e.g. 13
								// groups set canLoadMore to false while exactly 20 keep it true; a
								// null list or a failed result also stops paging.
								if (offset == 0) {
									groups = groupsDto.respObject.groups;
								} else {
									groups.addAll(groupsDto.respObject.groups);
								}
								if (groupsDto.respObject.groups != null && groupsDto.respObject.groups.size() < 20) {
									canLoadMore = false;
								} else {
									if (groupsDto.respObject.groups == null) {
										canLoadMore = false;
									} else {
										canLoadMore = true;
									}
								}
							} else {
								canLoadMore = false;
							}
						} else {
							canLoadMore = false;
						}
						// The footer and the empty page follow this reply; the empty page shows
						// whenever groups ends up empty.
						listView.setHasFoot(canLoadMore);
						groupAdapter.setGroups(groups);
						if (groups != null && groups.size() > 0) {
							emptyPage.setVisibility(View.GONE);
						} else {
							emptyPage.setVisibility(View.VISIBLE);
						}

					}
					break;
				// 加入群
				case 41:
					hideProgress();

					if (response != null) {
						if (response.result) {
							// A successful join opens selectedGroup's chat; a refusal shows the
							// server's errorMsg in a long toast.
							openGroupChat(selectedGroup);

						} else {
							Toast.makeText(GroupListActivity.this, response.errorMsg, Toast.LENGTH_LONG).show();
						}
					}
					break;

				default:
					break;
			}
		} catch (Exception e) {
			// Any exception while handling the reply is logged and ends handling for that
			// response.
			hlog.error(TAG, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume shows progress and reloads the current page; the progress is hidden again
		// when the tag 39 reply succeeds or fails.
		showProgress();
		loadGroups();

	}

}
