/*
 * Exposes a click method to script in a page's WebView and forwards each call to the pager's
 * static picture-click listener when one is set.
 */
package com.drasato.cjpc.common.album;

import android.webkit.JavascriptInterface;

final class JsClickBridge {

	final AlbumViewPager pager;

	public JsClickBridge(AlbumViewPager pager) {
		this.pager = pager;
	}

    @JavascriptInterface
	public void onClick() {
		if (AlbumViewPager.pictureClickListener != null)
            AlbumViewPager.pictureClickListener.onPictureClick("");
    }
	
	
}
