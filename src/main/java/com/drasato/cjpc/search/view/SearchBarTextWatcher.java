/*
 * Text listener that SearchBar attaches to its input; it reads the bar's clearButton and listener
 * fields directly instead of going through methods.
 */
package com.drasato.cjpc.search.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the bar holds text and passes each change to the listener.
 */
class SearchBarTextWatcher implements TextWatcher {
    final SearchBar searchBar;

    SearchBarTextWatcher(SearchBar sb) {
        searchBar = sb;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses GONE rather than INVISIBLE, so an empty bar gives the button's space back.
        searchBar.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // The listener is optional; without one, only the clear button reacts.
        if (searchBar.listener != null) {
            searchBar.listener.onTextChanged(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
