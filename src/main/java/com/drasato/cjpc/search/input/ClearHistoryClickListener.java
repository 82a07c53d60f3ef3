/*
 * Click handler for the clear-history footer: starts the background clear of all history, hides
 * the history section and refreshes the empty or error page.
 */
package com.drasato.cjpc.search.input;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
	final SearchInputFragment fragment;
	
	ClearHistoryClickListener(SearchInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.historyAdapter.clearHistory();
		fragment.searchLayout.setVisibility(View.GONE);
		fragment.updateEmptyState();
	}
}
