/*
 * Search icon handler: a tap does nothing unless the query is non-empty and a listener is set.
 */
package com.drasato.cjpc.search.view;

import android.text.TextUtils;
import android.view.View;

class SearchBarClickListener implements View.OnClickListener {
    final SearchBar searchBar;

    SearchBarClickListener(SearchBar sb) {
        searchBar = sb;
    }

    /**
     * Order matters here: the text is read and passed to onSearch before setQueryText("") clears
     * the field.
     */
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(searchBar.queryInput.getEditableText().toString()) && searchBar.listener != null) {
            searchBar.listener.onSearch(searchBar.queryInput.getEditableText().toString());
            searchBar.setQueryText("");
        }
    }
}
