/*
 * An ImageView that starts fitted to the view and is panned and zoomed by MatrixTouchListener
 * through its image matrix. Each time a bitmap is set, it records the fitted matrix, the image
 * size in unscaled units and the fitted scale. The touch listener uses these as its baseline and
 * lower scale bound.
 */
package com.drasato.cjpc.common.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

public class MatrixImageView extends ImageView {

	OnMovingListener movingListener;
	OnSingleTapListener singleTapListener;

	Matrix baseMatrix = new Matrix();

	float imageWidth;
	float imageHeight;

	float minScale;

	GestureDetector gestureDetector;

	public MatrixImageView(Context context) {
		super(context, null);
		MatrixTouchListener touchListener = new MatrixTouchListener(this);
		setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, touchListener));
		setBackgroundColor(Color.BLACK);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MatrixTouchListener touchListener = new MatrixTouchListener(this);
		setOnTouchListener(touchListener);
		gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, touchListener));
		setBackgroundColor(Color.BLACK);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * E.g. a 540x720 bitmap in a 1080x1920 view fits at scale 2 with top offset 240, giving
	 * imageWidth 1080/2 = 540, imageHeight (1920 - 480)/2 = 720 and minScale 2; imageWidth is
	 * always derived from the full view width.
	 */
	final void initBaseValues() {
		baseMatrix.set(getImageMatrix());
		float[] values = new float[9];
		baseMatrix.getValues(values);
		imageWidth = (float) getWidth() / values[Matrix.MSCALE_X];
		imageHeight = (float) (getHeight() - values[Matrix.MTRANS_Y] * 2) / values[Matrix.MSCALE_Y];
		minScale = values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// A zero width means the view has not been laid out yet, so the values are read at the
		// next pre-draw instead.
		if (getWidth() == 0)
			getViewTreeObserver().addOnPreDrawListener(new MatrixLayoutListener(this));
		else
			initBaseValues();
	}

	public void setOnMovingListener(OnMovingListener listener) {
		movingListener = listener;
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		singleTapListener = listener;
	}

}
