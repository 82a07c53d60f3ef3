/*
 * Turns FileDownloader messages into progress updates for one GIF page. When the download
 * finishes, it hides the progress views, asks the media scanner to index the file and shows the
 * file in the page's WebView.
 */
package com.drasato.cjpc.common.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.cjpc.common.utils.download.FileDownloader;

import java.io.File;

class DownloadHandler extends Handler {

	final AlbumPagerAdapter adapter;
	
	final ProgressBar progressBar;
	
	final TextView loadingText;
	
	final WebView webView;
	
	DownloadHandler(AlbumPagerAdapter adapter, ProgressBar progressBar, TextView loadingText, WebView webView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.loadingText = loadingText;
		this.webView = webView;
	}

	/**
	 * The no-argument Handler constructor binds to the creating thread's looper, here the thread
	 * building pages, so these view changes run there.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == FileDownloader.MSG_FINISHED) {
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// For the finished message, msg.obj carries the saved file's path as a String.
			File gifImage = new File((String) msg.obj);
			intent.setData(Uri.fromFile(gifImage));
			adapter.pager.context.sendBroadcast(intent);
			adapter.pager.showGif(webView, gifImage);
		} else if (msg.what == FileDownloader.MSG_PROGRESS) {
			// Progress arrives as a 0 to 100 value under the key percent, so the bar's maximum is
			// fixed at 100.
			int percent = msg.getData().getInt("percent");
			progressBar.setMax(100);
			progressBar.setProgress(percent);
			loadingText.setText(percent +"%");
		} else if (msg.what == FileDownloader.MSG_STARTED) {
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText("0%");
		}
	}

	
	
}
