/*
 * Callback for a single tap on a MatrixImageView.
 */
package com.drasato.cjpc.common.album;

public interface OnSingleTapListener {

	void onSingleTap();
}
