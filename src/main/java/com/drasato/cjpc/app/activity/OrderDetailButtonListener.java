/*
 * Passes any click on its view to the activity's submitComment method.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

class OrderDetailButtonListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;

	OrderDetailButtonListener(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		activity.submitComment();
	}
}
