/*
 * Result screen of the search flow: a search bar taken from the base fragment's
 * searchBarContainer, above a two-tab pager holding RankingFragment and TuitionFragment. onCreate
 * reads the starting keyword from the activity intent; initTabs then wires the listeners, fills
 * the bar and adds both tabs, and initData decorates the first tab. The pages are never called
 * directly: every signal goes out as a TabEvent on the default EventBus.
 */
package com.drasato.cjpc.search.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import de.greenrobot.event.EventBus;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.TabPagerAdapter;
import com.drasato.cjpc.base.fragment.BasePagerFragment;
import com.drasato.cjpc.event.TabEvent;
import com.drasato.cjpc.common.cache.CacheManager;
import com.drasato.cjpc.common.utils.ThreadPoolManager;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.pagertab.OnClickTabListener;
import com.drasato.cjpc.search.view.SearchBar;

/**
 * Hosts the ranking and tuition result pages; tab taps and page changes go out as TabEvents that
 * each page checks against its own tab index.
 */
public class SearchResultFragment extends BasePagerFragment implements ViewPager.OnPageChangeListener, OnClickTabListener {
	/**
	 * Fires for swipes and for programmatic page changes alike.
	 */
	@Override
	public void onPageSelected(int position) {
		// Type 2 marks a page change; each result page redraws its sort arrow as selected or
		// dimmed from it.
		EventBus.getDefault().post(new TabEvent(position, tabStrip,2));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	/**
	 * Opened when the fragment object is constructed, before any lifecycle call.
	 */
	DbUtils dataManager = CacheManager.getInstance().openUserCache();

	private TextView searchButton;
	private ImageView backButton;
	SearchBar searchBar;
	/**
	 * The empty initial value is replaced in onCreate before initViews reads it.
	 */
	private String keyWord = "";
	/**
	 * Takes no arguments; the keyword comes from the hosting activity's intent instead of fragment
	 * arguments.
	 */
	public static SearchResultFragment newInstance(){
		return new SearchResultFragment();
	}

	/**
	 * 保存缓存历史
	 *
	 */
	public void saveSearchHistory(String searchString) {
		// Runs on the shared thread pool so the history write stays off the UI thread;
		// SaveHistoryTask receives this fragment and the string.
		ThreadPoolManager.getInstance().addTask(new SaveHistoryTask(this, searchString));
	}

	/**
	 * Null or empty keywords are ignored. The type 0 TabEvent carries the keyword so both result
	 * pages store it and refresh.
	 */
	final void search(String keyword){
		if(!TextUtils.isEmpty(keyword)){
			saveSearchHistory(keyword);
			// Hides the keyboard for both routes into a search: the keyboard action and the search
			// button.
			hideKeyboard();

			EventBus.getDefault().post(new TabEvent(keyword,0));
		}
	}


	private void initViews(){
		// All three views come from searchBarContainer rather than this fragment's own views, so
		// the base class must have filled it before initTabs runs.
		searchBar = (SearchBar) searchBarContainer.findViewById(R.id.searchinput_search_bar);
		// Shows the keyword the screen opened with; no search event is posted here.
		searchBar.setQueryText(keyWord);
		searchBar.setSearchBarListener(new ResultSearchBarListener(this));
		backButton = (ImageView) searchBarContainer.findViewById(R.id.searchinput_back_btn);
		backButton.setOnClickListener(new ResultBackClickListener(this));
		searchButton = (TextView) searchBarContainer.findViewById(R.id.searchinput_search_button);
		searchButton.setOnClickListener(new ResultSearchClickListener(this));
	}


	@Override
	protected void initData() {
		// Only tab 0 gets an arrow here; down-selected matches RankingFragment's starting
		// sortOrder of 0.
		TextView titleView = (TextView) tabStrip.getTabsLayout().getChildAt(0).findViewById(R.id.tv_title);
		Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_selected);
		// setCompoundDrawables draws using the drawable's bounds, so without setBounds the arrow
		// would have zero size and not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleView.setCompoundDrawables(
				null,null,drawable,null);
	}

	@Override
	public void onTabClick(View v, int position, boolean isInVisibleRect) {
		final TextView titleView = (TextView) tabStrip.getTabsLayout().getChildAt(position).findViewById(R.id.tv_title);
		// Type 1 marks a tab tap; the page owning the tapped tab flips its sort order, the other
		// dims its arrow. Taps outside the visible rect send nothing.
		if(isInVisibleRect){
			EventBus.getDefault().post(new TabEvent(position,tabStrip,1));
		}
	}
	@Override
	protected void initTabs(TabPagerAdapter adapter) {
		// The strip forwards taps to onTabClick and page changes to onPageSelected, both handled
		// by this fragment.
		tabStrip.setOnClickTabListener(this);
		tabStrip.setOnPageChangeListener(this);
		// initViews reads keyWord, so onCreate must already have run; getStringExtra leaves it
		// null when the intent has no "keyWord".
		initViews();

		String[] titles;
		// The same check picks TuitionFragment's orderkey; both arrays need at least two entries.
		if (UserPrefs.getInstance(context).getSchoolMomentType().equals("0")) {
			titles = getResources().getStringArray(R.array.searchresult_title_array);
		} else{
			titles = getResources().getStringArray(R.array.searchresult_title_rate_array);
		}

		// Both pages get empty argument bundles; the keyword is not passed to them here.
		Bundle bundle1 = new Bundle();
		// The order of adding fixes the positions that TabEvents carry: 0 is ranking, 1 is
		// tuition.
		adapter.addTab(titles[0], "ranking",RankingFragment.class,bundle1) ;
		Bundle bundle2 = new Bundle();
		adapter.addTab(titles[1], "tuition", TuitionFragment.class, bundle2);
	}

	/**
	 * Hides the soft keyboard unless the window already keeps it hidden.
	 */
	protected void hideKeyboard() {
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// Without a focused view there is no window token to pass; HIDE_NOT_ALWAYS leaves a
			// keyboard the user opened explicitly.
			if (getActivity().getCurrentFocus() != null){
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS
						);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is non-null here because onCreate runs after the fragment is attached.
		keyWord = getActivity().getIntent().getStringExtra("keyWord");
	}
}
