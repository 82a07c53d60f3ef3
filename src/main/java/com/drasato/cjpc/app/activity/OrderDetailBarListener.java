/*
 * Handles head-bar clicks on the order detail screen. The right button asks CallUtils to call a
 * fixed service number, passing the application context, and the left button closes the activity.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;
import com.drasato.cjpc.other.session.CallUtils;

class OrderDetailBarListener implements onBtnClickListener {
	
	final OrderDetailActivity activity;

	OrderDetailBarListener(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onBarBtnClick(View view) {
		
		// 点击右边按钮
		if(view.getId() == R.id.headbar_right_btn) {
			// No order data is used, so the same number is called for every order.
			CallUtils.getInstance().call(activity.getApplication(), "0000-55550100");
		}

		// 点击左边按钮
		if(view.getId() == R.id.headbar_left_btn) {
			activity.finish();
		}
	}
}
