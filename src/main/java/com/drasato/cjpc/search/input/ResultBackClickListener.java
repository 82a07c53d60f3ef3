/*
 * Back arrow handler on the search result page, created by SearchResultFragment.initViews and
 * holding that fragment for its whole life.
 */
package com.drasato.cjpc.search.input;

import android.view.View;

class ResultBackClickListener implements android.view.View.OnClickListener {
    final SearchResultFragment fragment;
  
    ResultBackClickListener(SearchResultFragment resultFragment)
    {
        fragment = resultFragment;
    }

    @Override
    public void onClick(View view)
    {
        // Closes the whole hosting activity, not only this fragment.
        fragment.getActivity().finish();
    }
}
