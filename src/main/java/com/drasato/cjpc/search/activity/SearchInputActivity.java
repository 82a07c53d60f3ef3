/*
 * Hosts the search input screen: it sets the shared container layout and puts a new
 * SearchInputFragment into the detail_contain slot, replacing what was there.
 */
package com.drasato.cjpc.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.search.input.SearchInputFragment;

public class SearchInputActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_main);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.detail_contain, new SearchInputFragment()).commit();
	}
}
