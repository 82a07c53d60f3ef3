/*
 * Hides a page's progress bar and percent text when run; the adapter posts it with a delay for
 * GIFs that were already cached.
 */
package com.drasato.cjpc.common.album;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class HideLoadingTask implements Runnable {

	final AlbumPagerAdapter adapter;
	
	final ProgressBar progressBar;
	
	final TextView loadingText;

	HideLoadingTask(AlbumPagerAdapter adapter, ProgressBar progressBar, TextView loadingText) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.loadingText = loadingText;
	}

	public void run() {
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}
	
}
