package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

/**
 * Acts on the choice made in the boarding dialog, reaching the activity through
 * PassengersOrderListener. Item 0 closes the dialog and calls confirmBoarding for the order stored
 * in activity.order; any other item only closes the dialog.
 */
class PassengersPassengerBoardDialogListener implements OnItemSelectListener {
	
	final PassengersOrderListener listener;

	PassengersPassengerBoardDialogListener(PassengersOrderListener listener) {
		
		this.listener = listener;
	}

	@Override
	public void onItemSelect(int itemId) {
		
		if(itemId == 0) {
			
			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}

			listener.activity.confirmBoarding();
			
		}else {

			if(listener.activity.dialog != null && listener.activity.dialog.isShowing()) {
				listener.activity.dialog.cancel();
			}
		}
	}
}
