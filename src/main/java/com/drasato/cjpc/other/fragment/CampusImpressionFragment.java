/*
 * Shows a paged list of schools from the school-list endpoint and lets the user pick one. Each
 * resume or load-more calls requestData, which posts a page request under task id 17.
 * onResponseSuccess replaces or extends items depending on loadType, uses the page size to decide
 * whether more pages exist, and then feeds the adapter and the error view. Tapping a row posts the
 * chosen item on the EventBus and closes the activity. List state is shared between items and the
 * inherited listView, loadType, pageNo and isDataHasMore fields.
 */
package com.drasato.cjpc.other.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.event.ItemSelectEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.search.adapter.SearchResultAdapter;
import com.drasato.cjpc.search.model.SearchResultDto;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园印象fragment
 *
 */
public class CampusImpressionFragment extends BaseCacheListFragment {
	private static final String TAG = CampusImpressionFragment.class
			.getSimpleName();
	/**
	 * Static handle that onCreateDataView sets to the most recently created fragment. Nothing here
	 * clears it.
	 */
	public static CampusImpressionFragment instance;
	@ViewInject(R.id.headbar)
	HeadBar headBar;

	@ViewInject(R.id.page_content)
	FrameLayout pageContent;// 主页面view

	private FragmentActivity activity; // 当前 activity

	/**
	 * Starts empty and never becomes null, because onResponseSuccess only assigns a list it has
	 * already checked for null.
	 */
	private List<SearchResultItem> items = new ArrayList<SearchResultItem>();

	private SearchResultAdapter adapter;

	@Override
	public void onResume() {
		super.onResume();
		// Every resume sends a refresh request, so the list reloads each time the screen comes
		// back.
		onRefreshData();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		setupErrorView(pageContent);
		headBar.setListener(this);
	}

	@Override
	protected ViewGroup onCreateDataView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		instance = this;
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_campusimpression, container, false);
		ViewUtils.inject(this, v);
		initViews();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 根据网络 和 数据状态 更新 UI
	 */
	public void updateStateView() {
		// 获取当前网络状态
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// 网络连接
			if ((items != null && items.size() != 0)
					|| (items != null && items.size() != 0)) {
				// Any loaded item hides the error page whatever the network state. Only an empty
				// list shows the no-data page or the no-network page.
				hideErrorView();
			} else {
				setupErrorView(ErrorPageType.NoData, R.drawable.error_page_data);
			}
		} else {
			// 没有网络
			if ((items != null && items.size() != 0)
					|| (items != null && items.size() != 0)) {
				hideErrorView();
			} else {
				setupErrorView(ErrorPageType.NetworkNotAvailable,
						R.drawable.error_page_data);
			}
		}
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse response,
			String content) {
		super.onResponseSuccess(taskId, response, content);
		hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
				+ content);
		// Only task 17, the id that requestData uses, is handled here. Other ids go only through
		// the base class.
		switch (taskId) {
		case 17:// 城市院校列表
			try {
				SearchResultDto dto = (SearchResultDto) response;
				if (dto != null && dto.respObject != null
						&& dto.respObject.schoolList != null) {
					// When loadType is 0 the server list itself becomes items. Any other value
					// appends the page to the current list.
					if (loadType == 0) {
						items = dto.respObject.schoolList;

					} else {
						items.addAll(dto.respObject.schoolList);
					}
					// A full page of 10, matching the pageSize sent in requestData, means more may
					// follow. For example, 10 rows keeps the footer on and 7 rows turns it off.
					if (dto.respObject.schoolList != null
							&& dto.respObject.schoolList.size() >= 10) {
						isDataHasMore = true;
					} else {
						isDataHasMore = false;
					}
				} else {
					isDataHasMore = false;
				}
				// This also runs when the response had no list. In that case paging stops and the
				// items already shown are kept.
				listView.setHasFoot(isDataHasMore);
				adapter.setData(items);
				updateStateView();
			} catch (Exception e) {
				// A response that is not a SearchResultDto fails the cast and is only logged, and
				// the list UI is left untouched.
				hlog.error(TAG, e);
			}
			break;
		}
	}

	@Override
	public void onResponseFailure(int taskId, String content) {
		super.onResponseFailure(taskId, content);
		// A failed request leaves items as they were and only re-evaluates the error page.
		updateStateView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Positions are one higher than item indexes. The header row (position 0) does nothing, and
		// when paging is over, neither does a click one past the last item.
		if (!isDataHasMore // 已经没有下一页数据
				&& (items.size() == position - 1 && position - 1 != 0 || (items
						.size() == position - 1 && position - 1 == 0))) {
		} else if (position > 0 && items.size() > 0 && items.size() != position - 1) {
			// Example: with five items, position 3 posts items.get(2) to the default EventBus as
			// an ItemSelectEvent of type 3, then finishes the host activity.
			de.greenrobot.event.EventBus.getDefault().post(
					new ItemSelectEvent(3, null,
							null, null, items.get(position - 1)));
			activity.finish();
		}
	}

	@Override
	public void onBarBtnClick(View v) {
		switch (v.getId()) {
		case R.id.headbar_right_btn:
			// The right head-bar button closes the host activity without posting a selection.
			activity.finish();
			break;
		}
	}

	@Override
	protected ListAdapter setAdapter(Context context, CustomListView listView) {
		// The inherited listView must be set here before onRefreshData calls listView.setRefresh.
		this.listView = listView;
		adapter = new SearchResultAdapter(context);
		listView.setAdapter(adapter);
		return adapter;
	}

	@Override
	protected boolean isNeedLoadDataFromCache() {
		// Opts out of loading from the cache, so the list comes only from requests.
		return false;
	}

	@Override
	protected int getRefreshLoadMoreViewId() {
		return R.id.lv_content;
	}

	@Override
	protected boolean isLoading() {
		return super.isLoading();
	}

	@Override
	protected boolean isDataHasMore() {
		return super.isDataHasMore();
	}

	@Override
	protected void onRefreshData() {
		// The base call runs before requestData, so whatever paging state it sets is in place when
		// pageNo is read.
		super.onRefreshData();
		listView.setRefresh(0);
		requestData();
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		requestData();
	}

	/**
	 * Posts page pageNo with a fixed size of 10 to the school-list URL under task id 17, with this
	 * fragment as the listener. Errors while building the request are only logged.
	 */
	private void requestData() {
		try {
			ApiCallback callback = new ApiCallback();
			RequestParams params = new RequestParams();
			params.addBodyParameter("pageSize", "10");
			params.addBodyParameter("pageNo", pageNo + "");
			callback.postRequest(ApiUrls.SCHOOL_LIST_BY_USER_URL, params,
					17, this, activity);
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}
}
