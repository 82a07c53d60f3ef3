/*
 * Keyboard action handler: the search, done and go actions call onSearch with the current query,
 * even when it is empty, and report the event as consumed. Any other action returns false, so the
 * default handling runs.
 */
package com.drasato.cjpc.search.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchBarEditorListener implements TextView.OnEditorActionListener {
    final SearchBar searchBar;

    SearchBarEditorListener(final SearchBar sb) {
        searchBar = sb;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean b = false;
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO)) {
            b = true;
            if (searchBar.listener != null) {
                searchBar.listener.onSearch(searchBar.getQueryText());
            }
        }
        return b;
    }
}
