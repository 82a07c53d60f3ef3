/*
 * Runs initBaseValues once at the first pre-draw after a bitmap is set, then removes itself;
 * returning true lets that draw proceed.
 */
package com.drasato.cjpc.common.album;

import android.view.ViewTreeObserver;

class MatrixLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final MatrixImageView imageView;

	MatrixLayoutListener(MatrixImageView imageView) {
		this.imageView = imageView;
	}

	public boolean onPreDraw() {
		imageView.initBaseValues();
		imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
