/*
 * Callbacks the touch listener fires when a drag on the image starts and ends.
 */
package com.drasato.cjpc.common.album;

public interface OnMovingListener {

	void onDragStart();

	void onDragEnd();
}
