/*
 * Search button handler on the result page; it reads the bar's text at tap time rather than at
 * setup, so later edits are picked up.
 */
package com.drasato.cjpc.search.input;

import android.view.View;

class ResultSearchClickListener implements android.view.View.OnClickListener {
    final SearchResultFragment fragment;
 
    ResultSearchClickListener(SearchResultFragment resultFragment)
    {
        fragment = resultFragment;
    }

    @Override
    public void onClick(View view)
    {
        // Same path as a keyboard search, so empty query text is ignored.
        fragment.search(fragment.searchBar.getQueryText());
    }
}
