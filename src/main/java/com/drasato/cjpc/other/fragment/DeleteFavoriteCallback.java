/*
 * Handles the choice made in the delete confirmation dialog for one favorite. Option 0 closes the
 * dialog and asks the owning fragment to delete the stored collect id; any other option only
 * closes the dialog.
 */
package com.drasato.cjpc.other.fragment;

import com.drasato.cjpc.dialog.OnItemSelectListener;

class DeleteFavoriteCallback implements OnItemSelectListener {
	final MyFavoriteFragment owner;
	final String collectId;

	DeleteFavoriteCallback(MyFavoriteFragment collectedFragment, String collectId) {
		this.owner = collectedFragment;
		this.collectId = collectId;
	}

	@Override
	public void onItemSelect(int which) {
		if (which == 0) {
			// The fragment's shared dialog field is checked for null and visibility before it is
			// cancelled.
			if ((owner.confirmDialog != null)
					&& (owner.confirmDialog.isShowing())) {
				owner.confirmDialog.cancel();
			}
			owner.deleteCollect(collectId);
		} else if ((owner.confirmDialog != null)
				&& (owner.confirmDialog.isShowing())) {
			owner.confirmDialog.cancel();
		}
	}
}
