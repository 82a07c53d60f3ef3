/*
 * Routes head-bar clicks on the line screen. The right button reloads the lines through the
 * activity, the left one closes the screen, and any other view is ignored.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;

class CarLineBarListener implements onBtnClickListener {
	
	final CarLineActivity activity;

	CarLineBarListener(CarLineActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onBarBtnClick(View view) {
		
		// 点击右边按钮
		if(view.getId() == R.id.headbar_right_btn) {
			// Reloading is left to the activity, which owns the lines list that the adapter reads.
			activity.loadLines();
		}

		// 点击左边按钮
		if(view.getId() == R.id.headbar_left_btn) {
			activity.finish();
		}
	}
}
