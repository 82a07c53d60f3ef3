/*
 * Opens the payment screen with the activity's order passed as the "order" extra.
 */
package com.drasato.cjpc.app.activity;

import android.content.Intent;
import android.view.View;

class OrderDetailPayListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;

	OrderDetailPayListener(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		activity.startActivity(new Intent(activity, PaymentActivity.class).putExtra("order", activity.order));
		// Finishing after the launch takes the detail screen off the stack, so back does not
		// return to it.
		activity.finish();
	}
}
