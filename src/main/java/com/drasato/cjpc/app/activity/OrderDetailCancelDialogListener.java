/*
 * Acts on the choice made in the cancel-order dialog. Item 0 closes the dialog and then cancels
 * the order through the activity; any other item only closes the dialog.
 */
package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

class OrderDetailCancelDialogListener implements OnItemSelectListener {
	
	final OrderDetailCancelClickListener listener;

	OrderDetailCancelDialogListener(OrderDetailCancelClickListener listener) {
		
		this.listener = listener;
	}

	@Override
	public void onItemSelect(int itemId) {
		
		if(itemId == 0) {
			
			// The null and isShowing checks skip a dialog that was never stored or has already
			// gone.
			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}

			listener.activity.cancelOrder();
			
		}else {

			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}
		}
	}
}
