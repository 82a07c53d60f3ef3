package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

/**
 * Acts on the choice made in the reject-order dialog, reaching the activity through
 * PassengersOrderListener. Item 0 closes the dialog and rejects the order stored in
 * activity.order; any other item only closes the dialog.
 */
class PassengersOrderRejectDialogListener implements OnItemSelectListener {
	
	final PassengersOrderListener listener;

	PassengersOrderRejectDialogListener(PassengersOrderListener listener) {
		
		this.listener = listener;
	}

	@Override
	public void onItemSelect(int itemId) {
		
		if(itemId == 0) {
			
			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}

			listener.activity.rejectOrder();
			
		}else {

			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}
		}
	}
}
