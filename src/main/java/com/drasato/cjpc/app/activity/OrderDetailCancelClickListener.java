package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.dialog.DialogHelper;

/**
 * Opens a two-button dialog asking whether to cancel the order and stores it on the activity.
 * OrderDetailCancelDialogListener, which reaches the activity through this listener, receives the
 * choice.
 */
class OrderDetailCancelClickListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;

	OrderDetailCancelClickListener(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.dialog = DialogHelper.showTwoButtonDialog(activity, "", "确定要取消订单吗？", "确定", "取消", new OrderDetailCancelDialogListener(this));
	}
}
