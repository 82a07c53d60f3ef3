/*
 * Search input screen that shows recent keyword history and either opens a separate result screen
 * (from_type 0 or 2) or searches the school list in place (1). The package-level listener classes
 * read and change its package-visible fields directly. In-place search goes through setKeyword,
 * which posts a paged request as task 2. onResponseSuccess then replaces or appends results by
 * loadType, swaps the history section for the result list and records whether more pages exist.
 * Tapping a result posts school selection events over EventBus and finishes the activity.
 */
package com.drasato.cjpc.search.input;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import de.greenrobot.event.EventBus;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.compare.addcompare.AddCompareFragment;
import com.drasato.cjpc.event.SchoolSelectedEvent;
import com.drasato.cjpc.event.SchoolUuidEvent;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.drasato.cjpc.search.adapter.SearchHistoryAdapter;
import com.drasato.cjpc.search.adapter.SearchResultAdapter;
import com.drasato.cjpc.search.model.SearchResultDto;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.search.response.SearchResponseCallback;
import com.drasato.cjpc.search.view.SearchBar;
import com.drasato.cjpc.view.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchInputFragment extends BaseCacheListFragment {
	private static final String TAG = SearchInputFragment.class.getSimpleName();
	FragmentActivity activity;
	/** 搜索历史列表 */
	private ListView historyListView;
	SearchHistoryAdapter historyAdapter;
	/** 搜索结果列表 */
	CustomListView resultListView;
	SearchResultAdapter resultAdapter;
	LinearLayout searchLayout;
	SearchBar searchBar;
	/** 清空搜索历史 */
	private View clearFooter;
	private ImageView backButton;
	private TextView searchButton;
	private FrameLayout contentFrame;

	List<SearchResultItem> results = new ArrayList<SearchResultItem>();

	/**
	 * 0、2 跳转到搜索结果页；1 在当前页搜索
	 * */
	int fromType = 0;

	/**
	 * Static reference set in onCreateDataView. onDestroy clears it only while it still points at
	 * this fragment, so a newer fragment's reference is kept.
	 */
	public static SearchInputFragment instance = null;

	/**
	 * 请求搜索学校列表</br>
	 */
	private void requestResults(final String keyword) {
		// A blank or whitespace-only keyword sends nothing, and keyword must be non-null because
		// trim is called on it. Each request asks for ten rows of the inherited page number
		// pageNo.
		if (!keyword.trim().isEmpty()) {
			try {
				SearchResponseCallback callback = new SearchResponseCallback();

				RequestParams params = new RequestParams();
				// 分页大小
				params.addBodyParameter("pageSize", "10");
				// 页码
				params.addBodyParameter("pageNo", pageNo + "");
				// 学校名称
				params.addBodyParameter("schoolName", keyword);
				// Task id 2 is the only id onResponseSuccess handles; any other id falls to the
				// default branch.
				callback.postRequest(ApiUrls.SCHOOL_INFO_LIST_URL, params,
						2, this, activity);
			} catch (Exception ex) {
				hlog.e(TAG, ex);
			}
		}
	}

	@Override
	protected boolean canRequestFirstInto() {
		return false;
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
	protected boolean isLoadMoreEnable() {
		return super.isLoadMoreEnable();
	}

	@Override
	protected boolean isLoading() {
		return super.isLoading();
	}

	@Override
	protected boolean isNeedLoadDataFromCache() {
		return false;
	}

	@Override
	protected boolean isRefreshEnable() {
		return super.isRefreshEnable();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, so the default flow opens the separate result screen.
		fromType = this.getActivity().getIntent()
				.getIntExtra("from_type", 0);
	}

	@Override
	protected ViewGroup onCreateDataView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		instance = this;
		rootView = (ViewGroup) inflater.inflate(
				R.layout.search_activity_input, container, false);
		setupViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps a newer fragment's reference if one replaced this one.
		if (instance == this) {
			instance = null;
		}
		/**
		 * 清空缓存
		 */
		if(fromType == 2){
			SearchResultActivity.cachedData = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		super.onItemClick(parent, view, position, id);

		// The position is shifted by one for the list header. The combined test reduces to results
		// being non-empty and i not equal to results.size(), which excludes the row just past the
		// last result.
		int i = position - 1;
		if ((results.size() != i || i == 0) && (results.size() != i || i != 0)
				&& results.size() > 0 && results.size() != i) {
			final SearchResultItem resultItem = results.get(position - 1);

			// Fills compareUuids from the compare list. If the tapped school's uuid is already
			// there, a toast is shown and nothing is posted; otherwise the list is cleared before
			// the events.
			for (int j = 0; j < AddCompareFragment.compareItems.size(); j++) {
				compareUuids.add(AddCompareFragment.compareItems.get(j).uuid);
			}

			if (compareUuids != null && compareUuids.contains(resultItem.uuid)) {
				showToast("\u8be5\u5b66\u6821\u5df2\u5728\u5bf9\u6bd4\u5217\u4e2d");
				return;
			} else {
				if (compareUuids != null)
					compareUuids.clear();
			}

			// Posts the selected item and then its uuid, and then finishes the activity, so
			// subscribers receive both before this screen closes.
			EventBus.getDefault().post(new SchoolSelectedEvent(resultItem, 0));

			EventBus.getDefault().post(
					new SchoolUuidEvent(resultItem.uuid));

			activity.finish();
		}
	}

	@Override
	protected void onLoadMoreData() {
		super.onLoadMoreData();
		// Load-more requests the next page only after a first page has arrived, so an empty result
		// list never triggers a request here.
		if (results.size() > 0) {
			requestResults(keyword);
		}
	}

	@Override
	protected void onRefreshData() {
		super.onRefreshData();

		// Only in-place search (fromType 1) refreshes by re-requesting the current keyword; the
		// other modes show the no-data page.
		if (fromType == 1) {
			listView.setRefresh(CustomListView.REFRESHING);
			requestResults(keyword);
		}else{
			setupErrorView(ErrorPageType.NoData, R.drawable.error_page_search);
		}
	}

	@Override
	public void onResponseFailure(int taskId, String content) {
		super.onResponseFailure(taskId, content);
		updateEmptyState();
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse response,
                                  String content) {
		super.onResponseSuccess(taskId, response, content);
		hlog.d(TAG, "onResponseSuccess" + "taskId = " + taskId
				+ ",content = " + content);

		switch (taskId) {
			case 2:
				try {
					final SearchResultDto result = (SearchResultDto) response;
					// A null response, body or list ends paging without changing results; the view
					// still switches to the result list below.
					if (result == null || result.respObject == null
							|| result.respObject.list == null) {
						isDataHasMore = false;
					} else {
						// loadType 0 replaces the list with the new page; any other value appends,
						// so the rows keep page order.
						if (loadType == 0) {
							results = result.respObject.list;
						} else {
							results.addAll(result.respObject.list);
						}

						// A full page of ten, matching pageSize in requestResults, means another
						// page may exist: 10 rows keep the load-more footer, 7 remove it.
						if (result.respObject.list != null
								&& result.respObject.list.size() >= 10) {
							isDataHasMore = true;
						} else {
							isDataHasMore = false;
						}
					}
					searchLayout.setVisibility(View.GONE);
					resultListView.setVisibility(View.VISIBLE);

					listView.setHasFoot(isDataHasMore);
					resultAdapter.setData(results);
					updateEmptyState();
				} catch (Exception ex) {
					hlog.e(TAG, ex);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected ListAdapter setAdapter(Context context, CustomListView lv_content) {
		// Kept in listView for the setRefresh and setHasFoot calls in onRefreshData and
		// onResponseSuccess.
		listView = lv_content;
		resultAdapter = new SearchResultAdapter(context);
		lv_content.setAdapter(resultAdapter);
		return resultAdapter;
	}

	/**
	 * 初始化视图
	 */
	private void setupViews() {
		// bindViews must run first because setupHistoryList uses searchLayout, and
		// updateEmptyState uses the error view it sets up.
		bindViews();

		setupHistoryList();

		findResultList();
	}

	/**
	 * 设置结果集
	 */
	private void findResultList() {
		resultListView = (CustomListView) rootView
				.findViewById(getRefreshLoadMoreViewId());
	}

	/**
	 * 设置搜索历史
	 */
	private void setupHistoryList() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		clearFooter = inflater.inflate(
				R.layout.search_history_footer_clear, null);
		// The footer is added before setAdapter, which older ListView versions require.
		clearFooter.setOnClickListener(new ClearHistoryClickListener(this));

		historyListView = (ListView) rootView
				.findViewById(R.id.searchinput_listview);

		historyListView.addFooterView(clearFooter);

		historyAdapter = new SearchHistoryAdapter(getActivity());

		historyListView.setAdapter(historyAdapter);
		historyListView
				.setOnItemClickListener(new HistoryItemClickListener(this));

		// Each loadRecentHistory call queries the database again. When rows exist, the history
		// section shows up to ten of them; otherwise it is hidden and the empty state is shown.
		if (historyAdapter.loadRecentHistory() != null
				&& historyAdapter.loadRecentHistory().size() > 0) {
			searchLayout.setVisibility(View.VISIBLE);
			historyAdapter.setData(historyAdapter.loadRecentHistory());
		} else {
			searchLayout.setVisibility(View.GONE);
			updateEmptyState();
		}
	}

	/**
	 * 绑定view
	 */
	private void bindViews() {
		searchLayout = (LinearLayout) rootView
				.findViewById(R.id.llt_history);
		searchBar = (SearchBar) rootView
				.findViewById(R.id.searchinput_search_bar);
		searchBar.setSearchBarListener(new InputSearchBarListener(this));
		backButton = (ImageView) rootView
				.findViewById(R.id.searchinput_back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
		searchButton = (TextView) rootView
				.findViewById(R.id.searchinput_search_button);
		searchButton.setOnClickListener(new SearchClickListener(this));

		contentFrame = (FrameLayout) rootView
				.findViewById(R.id.flt_content);
		// Passes the content frame to the base setupErrorView, for use by the later error-page
		// calls.
		setupErrorView(contentFrame);
	}

	/**
	 * 提交搜索
	 */
	final void submitSearch(String keyword) {

		Pattern TonePatten = Pattern.compile("");
		Matcher TonePattenMatcher = TonePatten.matcher(keyword);

		if (TonePattenMatcher.find()) {
			Toast.makeText(activity, R.string.search_validWord_error,
					Toast.LENGTH_LONG).show();
		} else {

			// The keyboard is hidden before the blank check, so even a blank submit dismisses it.
			hideKeyboard();
			if (TextUtils.isEmpty(keyword.trim())) {
				return;
			}

			// Every non-blank submit is recorded in history before branching. Modes 0 and 2 then
			// clear the bar and open the result screen; mode 1 searches here.
			historyAdapter.addHistory(keyword);
			if (fromType == 0) {
				if (!TextUtils.isEmpty(keyword)) {
					hideErrorView();
					searchLayout.setVisibility(View.VISIBLE);
					searchBar.setQueryText("");
					ActivityNavigator.openSearchResult(getActivity(), keyword, "", 0);
				}
			} else if (fromType == 1) {
				setKeyword(keyword);
			}else if (fromType == 2) {
				hideErrorView();
				if (!TextUtils.isEmpty(keyword)) {
					searchLayout.setVisibility(View.VISIBLE);
					searchBar.setQueryText("");
					ActivityNavigator.openSearchResult(getActivity(), keyword, "1", 1);
				}
			}
		}
	}

	protected void hideKeyboard() {
		// Skips when the window's soft input mode equals the hidden state, and needs a focused
		// view to supply the window token. HIDE_NOT_ALWAYS leaves a keyboard shown with
		// SHOW_FORCED in place.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				((InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Current in-place search term, reused by refresh and load-more and reset by
	 * InputSearchBarListener.onClear.
	 */
	String keyword = "";
	
	private List<String> compareUuids = new ArrayList<String>();

	/**
	 * 设置搜索关键字</br>
	 * 
	 * @param keyword
	 *            关键字
	 */
	protected void setKeyword(String keyword) {
		// Stored before requesting so that later load-more and refresh calls query the same term.
		this.keyword = keyword;
		requestResults(keyword);
	}

	/**
	 * 对应搜索学校列表的状态进行判断</br>
	 * <ul>
	 * <li>没有网络或者网络异常</li>
	 * <li>数据没有请求到</li>
	 * </ul>
	 */
	public void updateEmptyState() {
		// With no results, shows the network error page when offline and the no-data page when
		// online. Any results hide the error page in both cases, so loaded results stay visible
		// offline.
		boolean networkAvailable = NetworkUtils
				.isNetworkAvailable(activity);
		if (!networkAvailable) {
			if (results==null || results.size() == 0) {
				setupErrorView(ErrorPageType.NetworkNotAvailable,
						R.drawable.error_page_data);
			} else {
				if (results != null && results.size() != 0) {
					hideErrorView();
				}
			}
		} else {
			if (results==null || results.size() == 0) {
				setupErrorView(ErrorPageType.NoData,
						R.drawable.error_page_search);

			} else {
				if (results != null && results.size() != 0) {
					hideErrorView();
				}
			}
		}
	}
}
