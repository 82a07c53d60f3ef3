/*
 * Connects search bar events to SearchInputFragment. A submitted query goes to submitSearch, and
 * text changes are ignored. Clearing acts only when fromType is 1: it resets the keyword and
 * results and shows the history section in place of the result list.
 */
package com.drasato.cjpc.search.input;

import android.view.View;

import com.drasato.cjpc.search.view.SearchBarListener;

class InputSearchBarListener implements SearchBarListener {
	final SearchInputFragment fragment;
	
	InputSearchBarListener(SearchInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClear() {
		if(fragment.fromType == 1){
			fragment.keyword = "";

			fragment.results.clear();
			fragment.resultAdapter.setData(fragment.results);

			fragment.searchLayout.setVisibility(View.VISIBLE);

			fragment.resultListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTextChanged(CharSequence query) {

	}

	@Override
	public void onSearch(String query) {
		fragment.submitSearch(query);
	}
}
