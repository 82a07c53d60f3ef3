/*
 * Receives image-loader callbacks for one non-GIF page and keeps its progress bar and percent text
 * in step with the load. On success, it puts the bitmap into the MatrixImageView and connects the
 * view to the pager's drag and single-tap listeners.
 */
package com.drasato.cjpc.common.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.drasato.cjpc.common.image.ImageLoadCallback;

class ImageLoadListener implements ImageLoadCallback {

	final AlbumPagerAdapter adapter;
	
	final ProgressBar progressBar;
	
	final TextView loadingText;
	
	final MatrixImageView imageView;
	
	ImageLoadListener(AlbumPagerAdapter adapter, ProgressBar progressBar, TextView loadingText, MatrixImageView imageView) {
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.loadingText = loadingText;
		this.imageView = imageView;
	}

	@Override
	public void onLoadStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText("0%");
	}

	@Override
	public void onProgress(String imageUri, View view, int completeSize, int totalSize) {
		// The bar takes the raw sizes as max and progress, while the text goes through
		// computePercent, e.g. 300 of 1200 shows 25%.
		progressBar.setMax(totalSize);
		progressBar.setProgress(completeSize);
		loadingText.setText(adapter.computePercent(completeSize, totalSize) + "%");
	}

	@Override
	public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		// setImageBitmap also records the fitted base matrix, now or at the next pre-draw, which
		// zoom and pan rely on.
		imageView.setImageBitmap(bitmap);
		imageView.setOnMovingListener(adapter.pager);
		imageView.setOnSingleTapListener(adapter.pager.singleTapListener);
	}

	@Override
	public void onLoadFailed(String imageUri, View view, FailReason failReason) {
		Toast.makeText(adapter.pager.context, "", Toast.LENGTH_SHORT).show();
		// Failure and cancellation only hide the progress views; the image view keeps whatever it
		// showed before.
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void onLoadCancelled(String imageUri, View view) {
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}

}
