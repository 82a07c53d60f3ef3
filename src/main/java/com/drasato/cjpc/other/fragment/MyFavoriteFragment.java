/*
 * Shows the user's favorited items in a paged list and lets a long press delete one. Pages of 20
 * are requested as task 17: when loadType is 0 the result replaces items, otherwise it is
 * appended, and a full page turns on the load-more footer. A long press saves the row index in
 * selectedPosition and opens a confirmation dialog whose callback posts task 20, and a successful
 * reply removes that index from items. The list reloads on every resume, and updateErrorView
 * chooses between the list, a no-data page and a no-network page.
 */
package com.drasato.cjpc.other.fragment;

import android.app.Dialog;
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
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.detail.request.CollectRequest;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.search.adapter.SearchResultAdapter;
import com.drasato.cjpc.search.model.SearchResultDto;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFragment extends BaseCacheListFragment implements
		AdapterView.OnItemLongClickListener {
	private static final String TAG = MyFavoriteFragment.class.getSimpleName();
	private FragmentActivity activity;
	private SearchResultAdapter adapter;
	@ViewInject(R.id.page_content)
	FrameLayout pageContent;
	/**
	 * Package-visible so DeleteFavoriteCallback can cancel it; it is replaced each time a delete
	 * dialog opens.
	 */
	Dialog confirmDialog;
	public static MyFavoriteFragment instance;
	/**
	 * Index into items of the row awaiting deletion; showDeleteDialog sets it and the task 20
	 * success case reads it.
	 */
	private int selectedPosition;
	/**
	 * Backing data for the adapter; a first-page load reassigns it and later pages are appended.
	 */
	private List<SearchResultItem> items = new ArrayList<SearchResultItem>();

	/**
	 * Posts the delete as task 20 with collectType 1; onResponseSuccess or onResponseFailure
	 * handles the outcome.
	 */
	final void deleteCollect(final String organId) {
		try {
			CollectRequest collectRequest = new CollectRequest();
			RequestParams params = new RequestParams();
			params.addBodyParameter("collectId", organId);
			params.addBodyParameter("collectType", "1");
			collectRequest.postRequest(ApiUrls.DEL_COLLECT_URL, params,
					20, this, getActivity());
		} catch (Exception e) {
		}
	}

	private void showDeleteDialog(final String organId, int selectedPosition) {
		this.selectedPosition = selectedPosition;
		confirmDialog = DialogHelper.showCopyDialog(activity, "删除", "取消",
				new DeleteFavoriteCallback(this, organId));
	}

	private void showPageErrorView() {
		setupErrorView(pageContent);
	}

	private void loadPage() {
		try {
			ApiCallback apiCallback = new ApiCallback();
			RequestParams params = new RequestParams();
			// The page size of 20 must match the threshold in onResponseSuccess that decides
			// whether more pages exist.
			params.addBodyParameter("pageSize", "20");
			params.addBodyParameter("pageNo", pageNo + "");
			apiCallback.postRequest(ApiUrls.SCHOOL_LIST_BY_USER_URL, params,
					17, this, activity);
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	/**
	 * When items has entries the error view is hidden whatever the network state; when it is
	 * empty, the page shown depends on whether the network is available.
	 */
	public void updateErrorView() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if ((items != null && items.size() != 0)
					|| (items != null && items.size() != 0)) {
				hideErrorView();
			} else {
				setupErrorView(ErrorPageType.NoData,
						R.drawable.error_page_collection);
			}
		} else if ((items != null && items.size() != 0)
				|| (items != null && items.size() != 0)) {
			hideErrorView();
		} else {
			setupErrorView(ErrorPageType.NetworkNotAvailable,
					R.drawable.error_page_data);
		}

	}

	@Override
	protected int getRefreshLoadMoreViewId() {
		return R.id.lv_content;
	}

	@Override
	protected boolean isDataHasMore() {
		return super.isDataHasMore();
	}

	@Override
	protected boolean isLoading() {
		return super.isLoading();
	}

	@Override
	protected boolean isNeedLoadDataFromCache() {
		// The cache is never used, so the list always comes from the network.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected ViewGroup onCreateDataView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		this.instance = this;
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.other_fragment_myfavorite, container, false);
		ViewUtils.inject(this, rootView);
		showPageErrorView();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Positions are shifted down by one before indexing items. With 5 items, position 3 opens
		// items[2], while position 6 gives index 5, equal to the size, and is ignored, as is any
		// click on an empty list.
		int selectedPosition = position - 1;
		// 没到底
		if (isDataHasMore && items.size() == selectedPosition
				&& selectedPosition != 0 || items.size() == selectedPosition
				&& selectedPosition == 0) {
		} else if (items.size() <= 0 || items.size() == selectedPosition) {

		} else {
			ActivityNavigator.openDetail(activity, items.get(position - 1).uuid,false);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the same position shift and ignored rows as onItemClick; it returns true only when
		// a dialog was shown, so only that case consumes the long press.
		boolean result = false;
		int selectedPosition = position - 1;
		// 没到底
		if (isDataHasMore && items.size() == selectedPosition
				&& selectedPosition != 0 || items.size() == selectedPosition
				&& selectedPosition == 0) {
		} else if (items.size() <= 0 || items.size() == selectedPosition) {

		} else {
			showDeleteDialog(items.get(position - 1).uuid, position - 1);
			result = true;
		}
		return result;
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		loadPage();
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();
		listView.setRefresh(0);
		loadPage();
	}

	@Override
	public void onResponseFailure(int taskId, String message) {
		// A failed list load refreshes the error page; a failed delete only shows a toast and
		// leaves the row in place.
		super.onResponseFailure(taskId, message);
		switch (taskId) {
		case 17:
			updateErrorView();
			break;
		case 20:
			showToast("删除失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse response,
			String content) {
		super.onResponseSuccess(taskId, response, content);
		hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
				+ content);
		try {
			switch (taskId) {
			case 17: {
				SearchResultDto resultDto = (SearchResultDto) response;
				if (resultDto != null
						&& resultDto.respObject != null
						&& resultDto.respObject.schoolList != null) {
					// loadType is inherited; 0 replaces the list with this page, and any other
					// value appends the page.
					if (loadType == 0) {
						items = resultDto.respObject.schoolList;
					} else {
						items.addAll(resultDto.respObject.schoolList);
					}
					// A page of 20 or more rows means another page may exist: 20 rows keeps the
					// footer, 7 rows removes it.
					if (resultDto.respObject.schoolList != null
							&& resultDto.respObject.schoolList
									.size() >= 20) {
						isDataHasMore = true;
					} else {
						isDataHasMore = false;
					}
				} else {
					// A missing response or list ends paging but keeps the items already shown.
					isDataHasMore = false;
				}
				listView.setHasFoot(isDataHasMore);
				adapter.setData(items);
				updateErrorView();
			}
				break;
			case 20: {
				if (response != null && response.result) {
					// The row saved by showDeleteDialog is removed locally instead of reloading
					// the list.
					items.remove(selectedPosition);
					adapter.setData(items);
					updateErrorView();
				}
			}
				break;
			}

		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list reflects changes made on other screens.
		onRefreshData();
	}

	@Override
	protected ListAdapter setAdapter(Context context, CustomListView listView) {
		// Keeps the list view for the footer and refresh calls and registers the long-press
		// listener; onResponseSuccess calls setData on the adapter created here.
		this.listView = listView;
		adapter = new SearchResultAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		return adapter;
	}
}
