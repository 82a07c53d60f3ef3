/*
 * Clear button handler that empties the query field in place through its Editable, then calls
 * onClear on the SearchBar listener if one is set.
 */
package com.drasato.cjpc.search.view;

import android.view.View;

class SearchBarClearListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchBarClearListener(final SearchBar sb) {
        searchBar = sb;
    }

    @Override
    public void onClick(View v) {
        searchBar.queryInput.getText().clear();
        if (searchBar.listener != null) {
            searchBar.listener.onClear();
        }
    }
}
