/*
 * Requests matching items from a school list URL in pages of ten, with orderkey "1" and a
 * direction that tapping the first tab flips. TabEvents arriving through EventBus either replace
 * the keyword and reload, or restyle the first tab's arrow, flipping sortOrder when that tab is
 * tapped again. loadData builds the POST body from intent extras, the keyword, the page number and
 * sortOrder. onResponseSuccess replaces or extends results, decides whether more pages remain, and
 * then shows the list or an error page. Item clicks record the item in history and open its detail
 * screen.
 */
package com.drasato.cjpc.search.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.widget.pagertab.PagerSlidingTabStrip;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.adapter.SearchResultAdapter;
import com.drasato.cjpc.search.model.SearchResultDto;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.view.widget.CustomListView;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.TabEvent;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.search.response.SearchResponseCallback;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.other.history.HistoryManager;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RankingFragment extends BaseCacheListFragment {
	@ViewInject(R.id.page_content)
	FrameLayout pageContent;

	private List<SearchResultItem> results = new ArrayList<SearchResultItem>();
	private String keyWord = "";
	private FragmentActivity activity;
	private static final String TAG = RankingFragment.class.getSimpleName();
	/**
	 * Reassigned in onCreateDataView, so it holds the most recently created view's fragment.
	 */
	public static RankingFragment instance;
	private RequestParams requestParams;
	private SearchResultAdapter adapter;
	/**
	 * Read from the "type" extra: 0 sends schoolCountry, 1 copies the activity's cached filter
	 * params, and any other value sends neither.
	 */
	private int dataType;
	// Sort direction sent as "orderType"; toggled by tapping this fragment's tab
	private int sortOrder = 0;
	private String schoolCountry = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so TabEvents stop reaching this fragment once it is
		// destroyed.
		EventBus.getDefault().register(this);
        // These extras overwrite the field defaults, and getStringExtra yields null when a key is
        // absent.
        keyWord = getActivity().getIntent().getStringExtra("keyWord");
		schoolCountry = getActivity().getIntent().getStringExtra("schoolCountry");
		dataType = getActivity().getIntent().getIntExtra("type",0);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread, which the view updates below need. Events that
	 * are not TabEvents, and TabEvent types other than 0, 1 and 2, are ignored.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof TabEvent) {
			int type = ((TabEvent) event).type;
			if (type == 0) {
				keyWord = ((TabEvent) event).keyword;
				onRefreshData();
			} else if (type==1){
				// Type 1 is a tab tap; this fragment's arrow sits on tv_title inside child 0 of
				// the strip's tab layout.
				final PagerSlidingTabStrip tabStrip = ((TabEvent) event).tabStrip;
				int position = ((TabEvent) event).tabIndex;
				// A tap on tab 0 flips direction: with sortOrder 0, onSortArrowClick gets 1, shows
				// the up arrow, stores 1 and reloads with orderType "1".
				if(position == 0){
					TextView textView = (TextView) tabStrip.getTabsLayout().getChildAt(0).findViewById(R.id.tv_title);
					if(sortOrder==0){
						onSortArrowClick(textView,1);
					}else if(sortOrder==1){
						onSortArrowClick(textView,0);
					}
				} else {
					// Another tab was tapped, so this tab's arrow is greyed in its current
					// direction, with no reload.
					TextView textView = (TextView) tabStrip.getTabsLayout().getChildAt(0).findViewById(R.id.tv_title);
					setArrowUnselected(textView,sortOrder);
				}
			} else if (type==2){
				// Type 2 only restyles: selected if the reported index is 0, unselected otherwise;
				// sortOrder and the list are untouched.
				final PagerSlidingTabStrip tabStrip = ((TabEvent) event).tabStrip;
				int position = ((TabEvent) event).tabIndex;
				if(position == 0){
					TextView titleView = (TextView) tabStrip.getTabsLayout().getChildAt(0).findViewById(R.id.tv_title);
					setArrowSelected(titleView,sortOrder);
				} else {
					TextView titleView = (TextView) tabStrip.getTabsLayout().getChildAt(0).findViewById(R.id.tv_title);
					setArrowUnselected(titleView,sortOrder);
				}
			}
		}
	}

	/**
	 * Attaches the error view to the injected pageContent, so this must run after
	 * ViewUtils.inject.
	 */
	private void initErrorView(View view) {
		setupErrorView(pageContent);
	}

	/**
	 * Both accepted values restyle the arrow, store the value as sortOrder through
	 * setArrowSelected, and reload; any other value does nothing.
	 */
	private void onSortArrowClick(TextView textView,int orderType){
		switch (orderType){
			case 0:
				setArrowSelected(textView,orderType);
				onRefreshData();
				break;
			case 1:
				setArrowSelected(textView,orderType);
				onRefreshData();
				break;
		}
	}

	/**
	 * A new RequestParams on each call keeps parameters from carrying over. Example: dataType 0,
	 * pageNo 2 and sortOrder 1 send schoolCountry, pageSize "10", pageNo "2", schoolName, orderkey
	 * "1" and orderType "1".
	 */
	private void loadData() {
		try {
			SearchResponseCallback callback = new SearchResponseCallback();
			requestParams = new RequestParams();
			if (dataType==0) {
				// tab 搜索
				requestParams.addBodyParameter("schoolCountry", schoolCountry);
			} else if (dataType==1){
				//列表搜索
				List<NameValuePair> params = SearchResultActivity.cachedData.getParams();
				for (int i = 0; i < params.size(); i++) {
					NameValuePair nameValuePair = params.get(i);
					requestParams.addBodyParameter(nameValuePair.getName(),nameValuePair.getValue());
				}
			}
			// Must match the 10-row threshold in onResponseSuccess that decides whether another
			// page exists.
			requestParams.addBodyParameter("pageSize","10");
			requestParams.addBodyParameter("pageNo",(pageNo) + "");
			requestParams.addBodyParameter("schoolName",keyWord);
			requestParams.addBodyParameter("orderkey","1");
			requestParams.addBodyParameter("orderType",String.valueOf(sortOrder));
			// Task id 2 is how onResponseSuccess recognises this reply.
			callback.postRequest(ApiUrls.SCHOOL_INFO_LIST_URL,requestParams,2,this,activity);
		} catch (Exception e) {
			// Errors while building or posting are logged, and results and the view stay as they
			// were.
			hlog.error(TAG, e);
		}
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse baseResponse,
			String msg) {
		super.onResponseSuccess(taskId, baseResponse, msg);
		hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = "
				+ msg);

		switch (taskId) {
		case 2:
			try {
				SearchResultDto dto = (SearchResultDto) baseResponse;
				// When dto, respObject or list is null, paging stops and results are kept.
				if(dto!=null&&dto.respObject!=null&&dto.respObject.list!=null) {
					// loadType 0 replaces results with the new page; any other value appends it
					// after the rows already shown.
					if (loadType == 0) {
						results = dto.respObject.list;
					} else {
						results.addAll(dto.respObject.list);
					}

					// A full page means more may follow: 10 rows set isDataHasMore and 7 clear it.
					// A final page of exactly 10 rows is followed by one more request that clears
					// it.
					if (dto.respObject.list!=null && dto.respObject.list.size() >= 10) {
						isDataHasMore = true;
					} else {
						isDataHasMore = false;
					}
				} else {
					isDataHasMore = false;
				}
				// Runs for both branches, so an empty reply still updates the footer and error
				// page.
				listView.setHasFoot(isDataHasMore);
				adapter.setData(results);
				updateErrorView();
			} catch (Exception e) {
				hlog.error(TAG, e);
			}
			break;
		}
	}

	/**
	 * An error page appears only for null or empty results, NetworkNotAvailable when offline and
	 * NoData otherwise. Any loaded rows hide it, even offline.
	 */
	public void updateErrorView() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			if (results != null && results.size() != 0) {
				hideErrorView();
			} else {
				setupErrorView(ErrorPageType.NetworkNotAvailable,
						R.drawable.error_page_data);

			}
		} else {
			if (results != null && results.size() != 0) {
				hideErrorView();
			} else {
				setupErrorView(ErrorPageType.NoData,
						R.drawable.error_page_data);
			}
		}
	}

	@Override
	protected boolean isNeedLoadDataFromCache() {
		return false;
	}

	@Override
	protected ListAdapter setAdapter(Context context, CustomListView customListView) {
		// Kept in fields for onResponseSuccess and onRefreshData.
		listView = customListView;
		adapter = new SearchResultAdapter(context);
		listView.setAdapter(adapter);
		return adapter;
	}

	@Override
	protected int getRefreshLoadMoreViewId() {
		return R.id.lv_content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requests the first page once the activity is created.
		loadData();
	}

	@Override
	protected ViewGroup onCreateDataView(LayoutInflater inflater,
			ViewGroup parent, Bundle savedInstanceState) {
		// Captured for the request and the network check in loadData and updateErrorView.
		activity = getActivity();
		instance = this;
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.search_fragment_rankingfragment, parent, false);
		// Fills pageContent, which initErrorView reads next.
		ViewUtils.inject(this, viewGroup);
		initErrorView(viewGroup);
		return viewGroup;
	}

	@Override
	public void onResponseFailure(int taskId, String msg) {
		super.onResponseFailure(taskId, msg);
		// Earlier results remain, so the error page shows only when none were loaded.
		updateErrorView();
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
	protected void onRefreshData() {
		super.onRefreshData();
		// Shows the refreshing state, then requests with the current keyword and sortOrder.
		listView.setRefresh(CustomListView.REFRESHING);
		loadData();
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Positions are one above indexes into results, so position 3 opens results.get(2). With
		// 10 rows, position 11 gives index 10, equal to the size, and the inner check skips it. An
		// empty list fails results.size() > 0.
		if (!(isDataHasMore && (results.size() == position - 1 && position - 1 == 0))
				|| (results.size() == position - 1 && position - 1 != 0)) {
			if (results.size() > 0 && results.size() != position - 1) {
				HistoryManager.getInstance(activity).add(
						results.get(position - 1));
				ActivityNavigator.openDetail(activity,
						results.get(position - 1).uuid, false);
			}
		}
	}
	private void setArrowUnselected(TextView textView,int orderType) {
		switch (orderType){
			case 0:
				Drawable drawableDown = getResources().getDrawable(R.drawable.arrow_down_unselecte);
				// Bounds are set first because setCompoundDrawables draws nothing for a drawable
				// without them.
				drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
				textView.setCompoundDrawables(
						null,null,drawableDown,null);
				break;
			case 1:
				Drawable drawableUp = getResources().getDrawable(R.drawable.arrow_up_unselecte);
				drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
				textView.setCompoundDrawables(
						null,null,drawableUp,null);
				break;
		}


	}
	/**
	 * Highlights down for 0 and up for 1. This is the only place sortOrder is assigned; other
	 * values change nothing.
	 */
	private void setArrowSelected(TextView titleView,int orderType) {
		switch (orderType){
			case 0:
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				titleView.setCompoundDrawables(
						null,null,drawable,null);
				sortOrder = orderType;
				break;
			case 1:
				Drawable drawable2 = getResources().getDrawable(R.drawable.arrow_up_selected);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				titleView.setCompoundDrawables(
						null,null,drawable2,null);
				sortOrder = orderType;
				break;
		}


	}

}
