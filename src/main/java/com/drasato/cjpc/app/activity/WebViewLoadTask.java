/*
 * Loads the activity's content string into its web view as HTML with a UTF-8 charset.
 */
package com.drasato.cjpc.app.activity;

class WebViewLoadTask implements Runnable {

	final WebViewActivity activity;

	WebViewLoadTask(WebViewActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.loadData(activity.content, "text/html; charset=UTF-8", null);
	}
}
