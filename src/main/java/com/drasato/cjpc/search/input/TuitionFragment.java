/*
 * Requests matching items from a school list URL in pages of ten. The order key depends on the
 * user's stored moment type, and the direction is flipped by tapping the second tab. TabEvents
 * from EventBus either swap the keyword and reload, or restyle the arrow on tab 1, flipping
 * sortOrder when that tab is tapped again. loadData assembles the POST body from intent extras,
 * keyword, page number, order key and sortOrder. onResponseSuccess replaces or extends results,
 * works out whether another page exists, and shows the list or an error page. Tapping a row adds
 * it to history and opens its detail screen.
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
import com.drasato.cjpc.common.utils.UserPrefs;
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

public class TuitionFragment extends BaseCacheListFragment {
	@ViewInject(R.id.page_content)
	FrameLayout pageContent;

	private List<SearchResultItem> results = new ArrayList<SearchResultItem>();
	private String keyWord = "";
	private FragmentActivity activity;
	private static final String TAG = TuitionFragment.class.getSimpleName();
	/**
	 * Reassigned whenever onCreateDataView runs, so it holds the newest instance.
	 */
	public static TuitionFragment instance;
	private RequestParams requestParams;
	private SearchResultAdapter adapter;
	// Sort direction sent as "orderType"; toggled by tapping this fragment's tab
	private int sortOrder = 1;
	/**
	 * Sent only when dataType is 0.
	 */
	private String schoolCountry = "";
	/**
	 * From the "type" extra: 0 sends schoolCountry, 1 copies the activity's cached filter params,
	 * and other values send neither.
	 */
	private int dataType;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unregistered in onDestroy, so events stop after the fragment is destroyed.
		EventBus.getDefault().register(this);
		// These extras overwrite the field defaults; getStringExtra gives null when a key is
		// missing.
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
	 * Delivered on the main thread by EventBus; non-TabEvents and types outside 0 to 2 are
	 * ignored.
	 */
	public void onEventMainThread(BaseEvent event) {

		if (event instanceof TabEvent) {
			int type = ((TabEvent) event).type;
			if(type == 0){
				// Type 0 brings a new keyword, followed by a reload.
				keyWord = ((TabEvent) event).keyword;
				onRefreshData();
			} else if (type==1){
				final PagerSlidingTabStrip tabStrip = ((TabEvent) event).tabStrip;
				int position = ((TabEvent) event).tabIndex;
				// Tab 1 is this fragment's tab. Tapping it again flips direction: with sortOrder
				// 1, onSortArrowClick gets 0, shows the up arrow, stores 0 and reloads with
				// orderType "0".
				if(position == 1){
					TextView textView = (TextView) tabStrip.getTabsLayout().getChildAt(1).findViewById(R.id.tv_title);
					if(sortOrder==0){
						onSortArrowClick(textView,1);
					}else if(sortOrder==1){
						onSortArrowClick(textView,0);
					}
				} else {
					// Another tab was tapped: this tab's arrow is greyed in its current direction,
					// with no reload.
					TextView textView = (TextView) tabStrip.getTabsLayout().getChildAt(1).findViewById(R.id.tv_title);
					setArrowUnselected(textView,sortOrder);
				}
			} else if (type==2){
				// Type 2 only restyles tab 1's arrow, selected if the reported index is 1 and
				// unselected otherwise; sortOrder and the list stay unchanged.
				final PagerSlidingTabStrip tabStrip = ((TabEvent) event).tabStrip;
				int position = ((TabEvent) event).tabIndex;
				if(position == 1){
					TextView titleView = (TextView) tabStrip.getTabsLayout().getChildAt(1).findViewById(R.id.tv_title);
					setArrowSelected(titleView,sortOrder);
				} else {
					TextView titleView = (TextView) tabStrip.getTabsLayout().getChildAt(1).findViewById(R.id.tv_title);
					setArrowUnselected(titleView,sortOrder);
				}
			}
		}
	}

	/**
	 * Reads the injected pageContent, so it runs after ViewUtils.inject.
	 */
	private void initErrorView(View view) {
		setupErrorView(pageContent);
	}

	/**
	 * 0 and 1 both restyle, store the value as sortOrder and reload; anything else is ignored.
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
	 * Builds new RequestParams per call. Example: dataType 1 with two cached filters sends those
	 * two pairs, then pageSize "10", pageNo, schoolName, orderkey "0" or "3", and orderType.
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
			// Must stay in step with the 10-row check in onResponseSuccess.
			requestParams.addBodyParameter("pageSize","10");
			requestParams.addBodyParameter("pageNo",(pageNo) + "");
			requestParams.addBodyParameter("schoolName",keyWord);
			// Same moment-type check SearchResultFragment uses to choose tab titles: "0" sends
			// orderkey "0", any other value "3".
			if(UserPrefs.getInstance(activity).getSchoolMomentType().equals("0")){
				requestParams.addBodyParameter("orderkey","0");
			}else {
				requestParams.addBodyParameter("orderkey","3");
			}
			requestParams.addBodyParameter("orderType",sortOrder+"");
			// Task id 2 ties the reply to the case handled in onResponseSuccess.
			callback.postRequest(ApiUrls.SCHOOL_INFO_LIST_URL,requestParams,2,this,activity);
		} catch (Exception e) {
			// Exceptions while building or posting are logged; results and the view stay as they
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
		// Only task id 2 is handled; other ids are just logged above.
		switch (taskId) {
		case 2:
			try {
				SearchResultDto dto = (SearchResultDto) baseResponse;
				// When dto, respObject or list is null, paging stops and results are kept.
				if(dto != null&&dto.respObject!=null&&dto.respObject.list!=null) {
					// loadType 0 replaces results; other values append the page.
					if (loadType == 0) {
						results = dto.respObject.list;
					} else {
						results.addAll(dto.respObject.list);
					}


					// Fewer than 10 rows ends paging: 4 rows clear isDataHasMore and 10 keep it
					// set, so a final full page is followed by one more request.
					if (dto.respObject.list.size() < 10) {
						isDataHasMore = false;
					} else {
						isDataHasMore = true;
					}
				} else {
					isDataHasMore = false;
				}

				// Runs for both branches above, so an empty reply still refreshes the footer and
				// error page.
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
	protected ListAdapter setAdapter(Context context,
			CustomListView customListView) {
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
		// Captured for the request and the network check.
		activity = getActivity();
		instance = this;
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.search_fragment_rankingfragment, parent, false);
		// Fills pageContent, which initErrorView reads on the next line.
		ViewUtils.inject(this, viewGroup);
		initErrorView(viewGroup);
		return viewGroup;
	}

	@Override
	public void onResponseFailure(int taskId, String msg) {
		super.onResponseFailure(taskId, msg);
		// Earlier results stay, so the error page shows only when none were loaded.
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
		// Position minus one indexes results, so position 1 opens results.get(0). With 10 rows,
		// position 11 gives index 10, equal to the size, so the inner check skips it. An empty
		// list never opens anything.
		if (!(isDataHasMore && (results.size() == position - 1 && position - 1 == 0))
				|| (results.size() == position - 1 && position - 1 != 0)) {
			if (results.size() > 0 && results.size() != position - 1) {
				// History is updated before navigating to the detail screen by uuid.
				HistoryManager.getInstance(activity).add(
						results.get(position - 1));
				ActivityNavigator.openDetail(activity,
						results.get(position - 1).uuid, false);
			}
		}
	}
	/**
	 * The reverse of RankingFragment's mapping: 0 greys the up arrow and 1 the down arrow;
	 * sortOrder is not touched.
	 */
	private void setArrowUnselected(TextView textView,int orderType) {
		switch (orderType){
			case 0:
				Drawable drawableUp = getResources().getDrawable(R.drawable.arrow_up_unselecte);
				// Bounds are set first because setCompoundDrawables shows nothing without them.
				drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
				textView.setCompoundDrawables(
						null,null,drawableUp,null);
				break;
			case 1:
				Drawable drawableDown = getResources().getDrawable(R.drawable.arrow_down_unselecte);
				drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
				textView.setCompoundDrawables(
						null,null,drawableDown,null);
				break;
		}

	}
	/**
	 * Highlights up for 0 and down for 1. This is the only place sortOrder is assigned; other
	 * values change nothing.
	 */
	private void setArrowSelected(TextView titleView,int orderType) {
		switch (orderType){
			case 0:
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_up_selected);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				titleView.setCompoundDrawables(
						null,null,drawable,null);
				sortOrder = orderType;
				break;
			case 1:
				Drawable drawable2 = getResources().getDrawable(R.drawable.arrow_down_selected);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				titleView.setCompoundDrawables(
						null,null,drawable2,null);
				sortOrder = orderType;
				break;
		}
	}
}
