package com.drasato.cjpc.app.activity;

import com.drasato.cjpc.dialog.button.OnItemSelectListener;

/**
 * Acts on the choice made in a dialog on the passengers screen. Item 0 closes the dialog and then
 * dispatches the car through the activity; any other item only closes the dialog.
 */
class PassengersCompleteDialogListener implements OnItemSelectListener {
	
	final PassengersActivity activity;

	PassengersCompleteDialogListener(PassengersActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onItemSelect(int itemId) {
		
		if(itemId == 0) {
			

			// The dialog is closed before dispatchCar runs, so any UI that the dispatch opens is
			// not left under it.
			if(activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}

			activity.dispatchCar();
			
		}else {

			if(activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
		}
	}
}
