/*
 * Filter for SearchHistoryAdapter. On the filter's worker thread it stores the query in lastQuery
 * and loads history rows whose key equals it. On the UI thread it passes them to updateList.
 */
package com.drasato.cjpc.search.adapter;

import android.widget.Filter;

import com.drasato.cjpc.search.model.SearchHistory;

import java.util.List;

class SearchHistoryFilter extends Filter {
	final SearchHistoryAdapter adapter;

	SearchHistoryFilter(SearchHistoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		adapter.lastQuery = constraint.toString();
		FilterResults filterResults = new FilterResults();
		List<SearchHistory> result = adapter.queryHistory(adapter.lastQuery);
		filterResults.count = result.size();
		filterResults.values = result;
		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.updateList((List<SearchHistory>) results.values);
	}
}
