package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

/**
 * Closes the activity's stored dialog when it is still showing, whichever item is picked; no other
 * action follows.
 */
class PassengersCancelDialogListener implements OnItemSelectListener {
	
	final PassengersActivity activity;

	PassengersCancelDialogListener(PassengersActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onItemSelect(int itemId) {
		
		if(itemId == 0) {
			

			// The null and isShowing checks skip a dialog that was never stored or has already
			// been dismissed.
			if(activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
			
		}else {

			if(activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
		}
	}
}
