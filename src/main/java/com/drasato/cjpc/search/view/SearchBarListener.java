/*
 * Callbacks a host implements to react to SearchBar clearing, searching and text changes.
 */
package com.drasato.cjpc.search.view;

public interface SearchBarListener {
    void onClear();

    void onSearch(String query);

    void onTextChanged(CharSequence cs);
}
