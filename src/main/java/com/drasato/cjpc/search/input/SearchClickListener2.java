package com.drasato.cjpc.search.input;

import android.view.View;

class SearchClickListener2 implements android.view.View.OnClickListener {
    final SearchInputFragment2 fragment;
 
    SearchClickListener2(SearchInputFragment2 searchInputfragment)
    {
        fragment = searchInputfragment;
    }

    @Override
    public void onClick(View view)
    {
        // Same path as a keyboard search, so empty query text is ignored.
        fragment.search(fragment.searchBar.getQueryText());
    }
}
