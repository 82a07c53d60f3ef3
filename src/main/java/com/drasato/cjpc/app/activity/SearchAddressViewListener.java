/*
 * Connects the search bar to the address screen: a submitted query searches POIs within the
 * activity's cityCode, clearing empties the query text, and text changes are ignored.
 */
package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.search.view.SearchBarListener;

class SearchAddressViewListener implements SearchBarListener {

    final SearchAddressActivity activity;

    SearchAddressViewListener(SearchAddressActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSearch(String query) {

        activity.searchPois(query, activity.cityCode);

    }

    @Override
    public void onTextChanged(CharSequence query) {
    }

    @Override
    public void onClear() {

        activity.searchBar.setQueryText("");

    }
}
