/*
 * Handles the choice made in the delete dialog for one history row. Item 0 closes the dialog and
 * deletes the row at the captured position through the fragment, and any other item only closes
 * the dialog.
 */
package com.drasato.cjpc.other.fragment;

import com.drasato.cjpc.dialog.OnItemSelectListener;

class DeleteConfirmListener implements OnItemSelectListener {
	final BrowsingHistoryFragment fragment;
	final int position;
	
	DeleteConfirmListener(BrowsingHistoryFragment fragment, int position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public void onItemSelect(int itemPosition) {
		// The dialog is cancelled only if it still exists and is showing, and always before
		// removeItem runs, so the list refresh happens with the dialog gone.
		if (itemPosition == 0) {
			if ((this.fragment.deleteDialog != null)
					&& (this.fragment.deleteDialog.isShowing())) {
				this.fragment.deleteDialog.cancel();
			}
			this.fragment.removeItem(this.position);
		} else {
			if ((this.fragment.deleteDialog != null)
					&& (this.fragment.deleteDialog.isShowing())) {
				this.fragment.deleteDialog.cancel();
			}
		}
	}
}
