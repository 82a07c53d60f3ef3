/*
 * Routes keyboard searches from the result page's SearchBar into SearchResultFragment.search,
 * which drops empty text, saves history and broadcasts the keyword.
 */
package com.drasato.cjpc.search.input;

import com.drasato.cjpc.search.view.SearchBarListener;

/**
 * Only onSearch acts; clearing or typing sends no request.
 */
class ResultSearchBarListener implements SearchBarListener {
    final SearchResultFragment fragment;
  
    ResultSearchBarListener(SearchResultFragment resultFragment)
    {
        fragment = resultFragment;
    }

    @Override
    public void onClear()
    {
    }

    @Override
    public void onSearch(String s)
    {
        // The text is passed on untrimmed.
        fragment.search(s);
    }

    @Override
    public void onTextChanged(CharSequence charsequence)
    {
    }
}
