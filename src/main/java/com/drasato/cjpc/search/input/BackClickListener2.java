package com.drasato.cjpc.search.input;

import android.view.View;

class BackClickListener2 implements android.view.View.OnClickListener {
    final SearchInputFragment2 fragment;
  
    BackClickListener2(SearchInputFragment2 searchInputfragment)
    {
        fragment = searchInputfragment;
    }

    @Override
    public void onClick(View view)
    {
        // Closes the whole hosting activity, not only this fragment.
        fragment.getActivity().finish();
    }
}
