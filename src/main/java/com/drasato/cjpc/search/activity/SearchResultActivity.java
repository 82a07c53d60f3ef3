/*
 * Hosts SearchResultFragment in the detail_contain slot and reads the schoolCountry extra from the
 * launching intent. The static cachedData holds request parameters that outlive this instance and
 * is reset on destroy unless schoolCountry is "1".
 */
package com.drasato.cjpc.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.search.input.SearchResultFragment;
import com.lidroid.xutils.http.RequestParams;

public class SearchResultActivity extends BaseActivity {
	public static RequestParams cachedData;
	private String schoolCountry = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_main);

		// May be null when the extra is absent; onDestroy compares with "1".equals, so a null
		// value still clears the cache.
		schoolCountry = getIntent().getStringExtra("schoolCountry");

		FragmentManager fm = getSupportFragmentManager();
		SearchResultFragment fragment = SearchResultFragment.newInstance();
		fm.beginTransaction().replace(R.id.detail_contain, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/**
		 * 清空缓存
		 */
		if (!"1".equals(schoolCountry)) {
			cachedData = null;
		}

	}
}
