/*
 * Searches AMap points of interest for one side of a ride and lists them. onCreate builds the
 * views, then reads the extras: the side, the previous address (which prefills the search bar and
 * is searched at once), and the city code that scopes every search. Typed queries go through
 * validateAndSearch, which rejects punctuation before calling searchPois. The asynchronous result
 * arrives in onPoiSearched and replaces the adapter's list, whose item clicks go to
 * SearchResultItemClickListener.
 */
package com.drasato.cjpc.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.search.view.SearchBar;
import com.drasato.cjpc.studycircle.adapter.SearchResultAdapter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜索地点Activity
 *
 */
public class SearchAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    final private static String TAG = SearchAddressActivity.class.getSimpleName();
    private ListView listView;
    private SearchResultAdapter adapter;
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    List<PoiItem> poiItems;//poi数据
    private LatLonPoint searchCenter = null; // 搜索查询中心点
    String cityCode;//要搜索的城市code
    SearchBar searchBar; // 搜索输入框
    private LinearLayout historyLayout; // 历史记录布局
    private ImageView backButton; // 返回按钮
    private TextView searchButton; // 搜索按钮
    private int lineType; // 您当前选择的是出发地还是目标地
    private String address; // 您当前选择的map中上一次位置

    /**
     * Rejects the query if it contains any one of the listed symbols or punctuation marks; for
     * example, "中山路#5" fails because of "#". A rejected query shows a toast and skips the search.
     * Otherwise the keyboard is hidden and the city-scoped search starts.
     */
    final void validateAndSearch(String query) {
        Pattern pattern = Pattern.compile("[~￥¥#&*<>《》()\\[\\]\\\"{}【】^@/￡¤￥|§¨「」『』￠￢￣~@#￥&*（）——+|《》$_€.。，,;；？?!！‘''%％`]");
        if (pattern.matcher(query).find()) {
            Toast.makeText(this, R.string.search_validWord_error, Toast.LENGTH_LONG).show();
            return;
        }
        hideKeyboard();
        searchPois(query, cityCode);
    }

    private void initList() {
        // initViews must run first so that searchBar exists before loadArguments writes to it.
        initViews();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SearchResultAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));
    }

    /*加载参数*/
    private void loadArguments() {
        // Assumes the launching intent carries extras; PreOrderActivity supplies lineType, address
        // and cityCode.
        lineType = getIntent().getExtras().getInt("lineType");
        address = getIntent().getExtras().getString("address");
        cityCode = getIntent().getExtras().getString("cityCode");
        if (!TextUtils.isEmpty(address)) {
            searchBar.setQueryText(address);
        }
        // The search runs even when the address is empty, so the screen opens with results for the
        // previous address wherever there is one.
        searchPois(address, cityCode);
    }

    private void initViews() {
        historyLayout = (LinearLayout) findViewById(R.id.llt_history);
        searchBar = (SearchBar) findViewById(R.id.searchinput_search_bar);
        searchBar.setSearchBarListener(new SearchAddressViewListener(this));
        backButton = (ImageView) findViewById(R.id.searchinput_back_btn);
        backButton.setOnClickListener(new SearchAddressCloseClickListener(this));
        searchButton = (TextView) findViewById(R.id.searchinput_search_button);
        searchButton.setOnClickListener(new SearchAddressSearchClickListener(this));
    }

    /**
     * Hides the soft keyboard only if the window is not already in the hidden input state and some
     * view has focus.
     */
    protected void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Without a city code the search area is an empty string. With one, a query longer than one
     * character has every "市" turned into a space; for example, "杭州市西湖" becomes "杭州 西湖". The
     * progress indicator shown here is hidden in onPoiSearched.
     */
    protected void searchPois(String query, String code) {
        showProgress();
        if (TextUtils.isEmpty(code)) {
            code = "";
        } else {
            if (query != null && query.length() > 1) {
                if (query.contains("市")) {
                    query = query.replace("市", " ");
                }
            }
        }
        poiQuery = new PoiSearch.Query(query, "", code);// 第一个参数表示搜索字符串，第二个参表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(50);// 设置每页最多返回多少条poiItem
        poiQuery.setPageNum(1);// 设置查询页码
        poiQuery.setLimitDiscount(false);
        poiQuery.setLimitGroupbuy(false);
        // 构造 PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        initList();
        loadArguments();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int errorCode) {
    }

    /**
     * Every result hides the progress. Code 0 with a non-null result and query updates the list,
     * and codes 27 and 32 show a toast; any other code only hides the progress.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideProgress();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                poiResult = result;
                poiItems = poiResult.getPois();
                List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                // The list is replaced by every result list, so an empty search clears it.
                if (poiItems != null) {
                    adapter.setItems(poiItems);
                } else if (suggestionCities != null && suggestionCities.size() > 0) {
                }
            }
        } else if (rCode == 27) {
            Toast.makeText(this, "网络出现异常，请稍候重试", Toast.LENGTH_LONG).show();
        } else if (rCode == 32) {
            Toast.makeText(this, "秘钥错误", Toast.LENGTH_LONG).show();
        }
    }
}
