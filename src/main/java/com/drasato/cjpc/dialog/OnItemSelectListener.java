/*
 * Receives the tapped item position; CopyCancelView sends 0 for copy and 1 for cancel.
 */
package com.drasato.cjpc.dialog;

public interface OnItemSelectListener {

	public void onItemSelect(int position);
}
