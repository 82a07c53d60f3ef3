/*
 * Location picker: on create it asks AMap for a position fix, then searches places in that city
 * with an empty keyword; the search button repeats the search with typed text. Each answer
 * replaces the list, with the phone's own address put first when no keyword is active. Updates
 * stop after the first usable fix and again in onDestroy.
 */
package com.drasato.cjpc.studycircle.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.studycircle.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所在位置: the phone's position and the places of its city (or those matching a keyword). A tap
 * returns "latitude", "longitude" and "address" with RESULT_OK.
 */
public class LocationActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Non-null only while updates are registered; stopLocation nulls it so a second call does
     * nothing.
     */
    private LocationManagerProxy locationManager;
    /**
     * Set once from the first non-null fix; its being set also makes later fixes ignored.
     */
    private AMapLocation currentLocation;
    /**
     * Empty until the first fix, so a search before then runs with an empty city.
     */
    private String city = "";
    /**
     * Keyword of the latest search; onPoiSearched reads it to decide whether to put the phone's
     * own position first.
     */
    private String keyword = "";
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private SearchResultAdapter adapter;
    private EditText keywordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studycircle_activity_location);
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new SearchResultAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Hidden in onPoiSearched, which is reached only after a fix and a search.
        showProgress();
        locationManager = LocationManagerProxy.getInstance(this);
        // Uses provider "lbs" with updates at most every 10000 ms or 5 metres; only the first fix
        // is used.
        locationManager.requestLocationData("lbs", 10000, 5.0f, this);
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    private void stopLocation() {
        if (locationManager != null) {
            // Unregisters this listener before destroying the proxy.
            locationManager.removeUpdates(this);
            locationManager.destroy();
            locationManager = null;
        }
    }

    @Override
    public void onBarBtnClick(View view) {
        if (view.getId() == R.id.headbar_left_btn) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search(keywordEdit.getText().toString().trim());
        }
    }

    private void search(String keyword) {
        this.keyword = keyword;
        // No category and the located city; the first, automatic search sends an empty keyword.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // One page of up to 50 places; no further pages are requested.
        query.setPageSize(50);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Ignores null fixes and every fix after the first.
        if (location == null || currentLocation != null) {
            return;
        }
        currentLocation = location;
        // A null city becomes empty, so the query never receives null.
        city = location.getCity() == null ? "" : location.getCity();
        stopLocation();
        search("");
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideProgress();
        // Any nonzero rCode counts as failure: the toast shows and the old list stays.
        if (rCode != 0) {
            Toast.makeText(this, "网络出现异常，请稍候重试", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: with an empty keyword and a known address, the own position is at index 0 and
        // the search results start at index 1.
        List<PoiItem> items = new ArrayList<PoiItem>();
        // Without a keyword the phone's own position comes first.
        if (TextUtils.isEmpty(keyword) && currentLocation != null && !TextUtils.isEmpty(currentLocation.getAddress())) {
            // Built with an empty id and the address as its title, which onItemClick then returns
            // as "address".
            items.add(new PoiItem("", new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()),
                    currentLocation.getAddress(), city));
        }
        if (result != null && result.getPois() != null) {
            items.addAll(result.getPois());
        }
        // poiItems is what onItemClick indexes, so it is set to the same list the adapter now
        // shows.
        poiItems = items;
        adapter.setItems(poiItems);
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the current list.
        if (position < 0 || position >= poiItems.size()) {
            return;
        }
        PoiItem poiItem = poiItems.get(position);
        Intent intent = new Intent();
        intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
        intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
        // "address" is the item's title; for the prepended own-position item, that title is the
        // full address.
        intent.putExtra("address", poiItem.getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }
}
