/*
 * When the search button is tapped, runs the address search on the search bar's current text
 * through validateAndSearch.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

class SearchAddressSearchClickListener implements View.OnClickListener{

    final SearchAddressActivity activity;

    SearchAddressSearchClickListener(SearchAddressActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.validateAndSearch(activity.searchBar.getQueryText());

    }
}
