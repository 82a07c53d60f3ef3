/*
 * Back button handler for SearchInputFragment: hides the soft keyboard for the fragment's
 * activity, then finishes that activity.
 */
package com.drasato.cjpc.search.input;

import android.view.View;

import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;

class BackClickListener implements View.OnClickListener {
	final SearchInputFragment fragment;
	
	BackClickListener(SearchInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils
				.hideKeyboard(fragment.activity);
		fragment.getActivity().finish();
		
	}
}
