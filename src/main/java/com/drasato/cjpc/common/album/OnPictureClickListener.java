/*
 * Callback for a click on a picture, given a URL string.
 */
package com.drasato.cjpc.common.album;

public interface OnPictureClickListener {

	public void onPictureClick(String url);
}
