/*
 * Acts on the choice made in the arrival dialog, reaching the activity through
 * PassengersOrderListener. Item 0 closes the dialog and confirms arrival for the order stored in
 * activity.order; any other item only closes the dialog.
 */
package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

class PassengersArrivalDialogListener implements OnItemSelectListener {
	
	final PassengersOrderListener listener;

	PassengersArrivalDialogListener(PassengersOrderListener listener) {
		
		this.listener = listener;
	}

	@Override
	public void onItemSelect(int itemId) {
		
		if(itemId == 0) {
			
			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}

			listener.activity.confirmArrival();
			
		}else {

			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}
		}
	}
}
