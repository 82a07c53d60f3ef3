package com.drasato.cjpc.other.fragment;

import android.view.View;

import com.drasato.cjpc.R;

/**
 * Handles clicks in the photo source popup. The value passed to chooseImageSource picks the source.
 */
class PhotoPopupClickListener implements View.OnClickListener {
	final AccountInfoFragment fragment;
	
	PhotoPopupClickListener(AccountInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		// 1 = camera, 0 = photo album
		if (i == R.id.item_popupwindows_camera)
			this.fragment.chooseImageSource(1);
		else if (i == R.id.item_popupwindows_Photo)
			this.fragment.chooseImageSource(0);
		// The popup closes on any click, including ids that match neither item.
		this.fragment.itemPopup.dismiss();
	}
}
