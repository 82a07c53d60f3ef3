package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;

/**
 * Routes head-bar clicks on the passengers screen. The right button opens the activity's dispatch
 * dialog, the left one closes the screen, and any other view is ignored.
 */
class PassengersBarListener implements onBtnClickListener {
	
	final PassengersActivity activity;

	PassengersBarListener(PassengersActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onBarBtnClick(View view) {
		
		// 点击右边按钮
		if(view.getId() == R.id.headbar_right_btn) {
			// The activity builds and shows the dialog itself.
			activity.showDispatchDialog();
		}

		// 点击左边按钮
		if(view.getId() == R.id.headbar_left_btn) {
			activity.finish();
		}
	}
}
