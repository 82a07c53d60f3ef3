/*
 * Handles taps on a history row by the fragment's fromType. With 0 or 2 it opens the search result
 * screen with the keyword; 2 also passes "1" and 1. With 1 it hides the keyboard, puts the keyword
 * in the search bar and searches in place.
 */
package com.drasato.cjpc.search.input;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.search.model.SearchHistory;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchInputFragment fragment;
	
	HistoryItemClickListener(SearchInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchHistory history = fragment.historyAdapter
				.getHistoryAt(position);
		
		if(fragment.fromType == 0){
			if (history != null && !TextUtils.isEmpty(history.key)) {
				ActivityNavigator
						.openSearchResult(fragment.getActivity(), history.key, "",0);
			}
		}else if(fragment.fromType == 1){
			// Unlike the other branches, this one does not check history for null, so it expects
			// the position to hold a history entry.
			fragment.hideKeyboard();
			fragment.searchBar.setQueryText(history.key);
			fragment.setKeyword(history.key);
		}else if(fragment.fromType == 2){
			if (history != null && !TextUtils.isEmpty(history.key)) {
				ActivityNavigator
						.openSearchResult(fragment.getActivity(), history.key, "1",1);
			}
		}
	}
}
