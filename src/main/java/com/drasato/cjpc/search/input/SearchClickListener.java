/*
 * Search button handler that submits whatever text the search bar holds through submitSearch.
 */
package com.drasato.cjpc.search.input;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final SearchInputFragment fragment;
	
	SearchClickListener(SearchInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submitSearch(fragment.searchBar
                .getQueryText());
	}
}
