/*
 * Routes head-bar clicks on the coupon screen. The right button reloads coupons through the
 * activity, the left one closes the screen, and any other view is ignored.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;

class CouponBarListener implements onBtnClickListener {
	
	final CouponActivity activity;

	CouponBarListener(CouponActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onBarBtnClick(View view) {
		
		// 点击右边按钮
		if(view.getId() == R.id.headbar_right_btn) {
			// The activity owns the coupon data, so the reload goes through it.
			activity.loadCoupons();
		}

		// 点击左边按钮
		if(view.getId() == R.id.headbar_left_btn) {
			activity.finish();
		}
	}
}
