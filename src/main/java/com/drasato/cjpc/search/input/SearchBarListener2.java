package com.drasato.cjpc.search.input;

import com.drasato.cjpc.search.view.SearchBarListener;

/**
 * Only onSearch acts; clearing or typing sends no request.
 */
class SearchBarListener2 implements SearchBarListener {
    final SearchInputFragment2 fragment;
  
    SearchBarListener2(SearchInputFragment2 searchInputfragment)
    {
        fragment = searchInputfragment;
    }

    @Override
    public void onClear()
    {
    }

    @Override
    public void onSearch(String s)
    {
        fragment.search(s);
    }

    @Override
    public void onTextChanged(CharSequence charsequence)
    {
    }
}
