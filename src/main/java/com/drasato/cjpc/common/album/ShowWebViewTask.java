/*
 * Runnable that makes the given WebView visible when it runs.
 */
package com.drasato.cjpc.common.album;

import android.view.View;
import android.webkit.WebView;

class ShowWebViewTask implements Runnable {

	final AlbumViewPager pager;

	final WebView webView;

	ShowWebViewTask(AlbumViewPager pager, WebView webView) {
		this.pager = pager;
		this.webView = webView;
	}

	public void run() {
		webView.setVisibility(View.VISIBLE);
	}
}
