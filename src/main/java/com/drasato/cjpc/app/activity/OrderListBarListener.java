/*
 * Routes head-bar clicks on the order list screen. The right button reloads the orders through the
 * activity, the left one closes the screen, and any other view is ignored.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;

class OrderListBarListener implements onBtnClickListener {
	
	final OrderListActivity activity;

	OrderListBarListener(OrderListActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onBarBtnClick(View view) {
		
		// 点击右边按钮
		if(view.getId() == R.id.headbar_right_btn) {
			// 加载订单信息
			activity.loadOrders();
		}

		// 点击左边按钮
		if(view.getId() == R.id.headbar_left_btn) {
			activity.finish();
		}
	}
}
