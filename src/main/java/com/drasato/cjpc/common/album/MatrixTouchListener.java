/*
 * Pans and pinch-zooms a MatrixImageView by editing a copy of its image matrix, keeping the image
 * inside the view and the scale at most maxScale. On touch-down it records which horizontal edges
 * are already reached; a drag pushing past such an edge is dropped and reported through onDragEnd.
 * On release, an image shrunk below the fitted scale is reset and one shorter than the view is
 * centered vertically.
 */
package com.drasato.cjpc.common.album;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MatrixTouchListener implements View.OnTouchListener {

	final MatrixImageView imageView;

	/**
	 * 0 idle, 1 one-finger pan, 2 two-finger pinch, 3 pinch disabled because the scale type was
	 * CENTER.
	 */
	private int touchMode;

	/**
	 * Finger spacing at the previous pinch step, so each step scales only by the change since
	 * then.
	 */
	private float lastDistance;

	private PointF lastTouchPoint;

	float maxScale;

	float doubleTapScale;

	private Matrix suppMatrix;

	/**
	 * Set on touch-down and cleared once a pan is accepted, so blocked moves report onDragEnd only
	 * until this touch has moved the image.
	 */
	boolean pageSwipePending;

	/**
	 * False when the image's left edge was at or right of the view's left edge at touch-down;
	 * canScrollRight is the same for the right edge; an accepted move sets both true.
	 */
	boolean canScrollLeft;

	boolean canScrollRight;

	public MatrixTouchListener(MatrixImageView imageView) {
		this.imageView = imageView;
		maxScale = 8.0F;
		doubleTapScale = 2.0F;
		touchMode = 0;
		suppMatrix = new Matrix();
		pageSwipePending = false;
		lastTouchPoint = new PointF();
	}

	/**
	 * Clamps so the top stays at or above 0 and the bottom at or below the view bottom, and an
	 * image shorter than the view never moves vertically; e.g. shown height 1000 in an 800 view
	 * allows transY -200 to 0, so transY -150 with deltaY -100 yields -50.
	 */
	private float constrainTranslateY(float[] conMatrix, float deltaY) {
		float imageViewHeight = imageView.getHeight();
		if (imageView.imageHeight * conMatrix[Matrix.MSCALE_Y] < imageViewHeight) deltaY = 0.0F;
		else if (conMatrix[Matrix.MTRANS_Y] + deltaY > 0.0F) deltaY = 0.0F - conMatrix[Matrix.MTRANS_Y];
		else if (conMatrix[Matrix.MTRANS_Y] + deltaY < -(imageView.imageHeight * conMatrix[Matrix.MSCALE_Y] - imageViewHeight)) deltaY = -(imageView.imageHeight * conMatrix[Matrix.MSCALE_Y] - imageViewHeight) - conMatrix[Matrix.MTRANS_Y];
		return deltaY;
	}

	/**
	 * A drag toward a reached edge is dropped and, if mostly sideways (|deltaX| times 0.4 above
	 * |deltaY|, e.g. 30 against 10), reported as drag end; otherwise deltaX is clamped like the
	 * vertical case.
	 */
	private float constrainTranslateX(float[] conMatrix, float deltaX, float deltaY) {
		float imageViewWidth = imageView.getWidth();
		if (!canScrollRight && deltaX < 0.0F) {
			if (Math.abs(deltaX) * 0.4F > Math.abs(deltaY) && pageSwipePending) notifyDragEnd();
			deltaX = 0.0F;
		} else if (!canScrollLeft && deltaX > 0.0F) {
			if (Math.abs(deltaX) * 0.4F > Math.abs(deltaY) && pageSwipePending) notifyDragEnd();
			deltaX = 0.0F;
		} else {
			canScrollLeft = true;
			canScrollRight = true;
			if (pageSwipePending) pageSwipePending = false;
			if (imageView.imageWidth * conMatrix[Matrix.MSCALE_X] < imageViewWidth) deltaX = 0.0F;
			else if (conMatrix[Matrix.MTRANS_X] + deltaX > 0.0F) deltaX = 0.0F - conMatrix[Matrix.MTRANS_X];
			else if (conMatrix[Matrix.MTRANS_X] + deltaX < -(imageView.imageWidth * conMatrix[Matrix.MSCALE_X] - imageViewWidth)) deltaX = -(imageView.imageWidth * conMatrix[Matrix.MSCALE_X] - imageViewWidth) - conMatrix[Matrix.MTRANS_X];
		}
		return deltaX;
	}

	/**
	 * Growing steps and steps that would fall below minScale pivot on the view center; other
	 * shrinking steps pivot on the left or right view edge by the two tests below, the right-edge
	 * test taking precedence.
	 */
	private PointF computeScaleCenter(float scaleIndex, float suppValues[]) {
		PointF center;
		if (suppValues[Matrix.MSCALE_X] * scaleIndex < imageView.minScale || scaleIndex >= 1.0F) {
			center = new PointF(imageView.getWidth() / 2, imageView.getHeight() / 2);
		} else {
			float scaleCenterX = imageView.getWidth() / 2;
			float scaleCenterY = imageView.getHeight() / 2;
			if ((imageView.getWidth() / 2 - suppValues[Matrix.MTRANS_X]) * scaleIndex < imageView.getWidth() / 2) scaleCenterX = 0.0F;
			if ((imageView.imageWidth * suppValues[Matrix.MSCALE_X] + suppValues[Matrix.MTRANS_X]) * scaleIndex < imageView.getWidth()) scaleCenterX = imageView.getWidth();
			center = new PointF(scaleCenterX, scaleCenterY);
		}
		return center;
	}

	/**
	 * E.g. scale 6 with a step of 1.5 would give 9, so the step becomes 8/6, about 1.33.
	 */
	private float limitScale(float scaleIndex, float suppValues[]) {
		if (suppValues[Matrix.MSCALE_X] * scaleIndex > maxScale) scaleIndex = maxScale / suppValues[Matrix.MSCALE_X];
		return scaleIndex;
	}

	private void notifyDragStart() {
		if (imageView.movingListener != null) imageView.movingListener.onDragStart();
	}

	private void notifyDragEnd() {
		if (imageView.movingListener != null) imageView.movingListener.onDragEnd();
	}

	private void scaleImage(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			float distance = spacing(event);
			// Spacings of 10 px or less are ignored; e.g. spacing 200 then 220 gives a step of
			// 1.1.
			if (distance > 10) {
				float scaleIndex = distance / lastDistance;
				lastDistance = distance;
				suppMatrix.set(imageView.getImageMatrix());
				float suppValues[] = new float[9];
				suppMatrix.getValues(suppValues);
				scaleIndex = limitScale(scaleIndex, suppValues);
				PointF scaleCenter = computeScaleCenter(scaleIndex, suppValues);
				suppMatrix.postScale(scaleIndex, scaleIndex, scaleCenter.x, scaleCenter.y);
				imageView.setImageMatrix(suppMatrix);
			}
		}
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void updateEdgeFlags() {
		canScrollLeft = true;
		canScrollRight = true;
		pageSwipePending = true;
		float currentMatrixValues[] = new float[9];
		imageView.getImageMatrix().getValues(currentMatrixValues);
		if (currentMatrixValues[Matrix.MTRANS_X] >= 0.0F) canScrollLeft = false;
		if (imageView.imageWidth * currentMatrixValues[Matrix.MSCALE_X] + currentMatrixValues[Matrix.MTRANS_X] <= imageView.getWidth()) canScrollRight = false;
	}

	private boolean isZoomed() {
		float suppValues[] = new float[9];
		imageView.getImageMatrix().getValues(suppValues);
		// Exact comparison with the fitted scale, so any change from it counts as zoomed.
		return suppValues[Matrix.MSCALE_X] != imageView.minScale;
	}

	/**
	 * E.g. an image shown 600 high in an 800 view gets transY 100.
	 */
	private void settleImage() {
		if (isBelowMinScale()) {
			suppMatrix.set(imageView.baseMatrix);
			imageView.setImageMatrix(suppMatrix);
			return;
		}
		float suppValues[] = new float[9];
		imageView.getImageMatrix().getValues(suppValues);
		float imageViewHeight = imageView.getHeight();
		float imageShowingHeight = imageView.imageHeight * suppValues[Matrix.MSCALE_Y];
		if (imageShowingHeight < imageViewHeight) {
			float newTransY = (imageViewHeight - imageShowingHeight) / 2.0F;
			if (newTransY != suppValues[Matrix.MTRANS_Y]) {
				suppMatrix.set(imageView.getImageMatrix());
				suppMatrix.postTranslate(0.0F, newTransY - suppValues[Matrix.MTRANS_Y]);
				imageView.setImageMatrix(suppMatrix);
			}
		}
	}

	private boolean isBelowMinScale() {
		float normalizedScale;
		float suppValues[] = new float[9];
		imageView.getImageMatrix().getValues(suppValues);
		normalizedScale = suppValues[Matrix.MSCALE_X];
		return normalizedScale < imageView.minScale;
	}

	/**
	 * MATRIX scale type is needed for setImageMatrix to take effect; a CENTER view switches to
	 * mode 3 instead.
	 */
	private void prepareScaleType() {
		if (imageView.getScaleType() != ImageView.ScaleType.CENTER) imageView.setScaleType(ImageView.ScaleType.MATRIX);
		else touchMode = 3;
	}

	/**
	 * Builds from the base matrix, so a zoomed image returns to the fitted view and an unzoomed
	 * one is doubled about the view center.
	 */
	public void doubleTapZoom() {
		float scale;
		if (isZoomed()) scale = 1.0F;
		else scale = doubleTapScale;
		suppMatrix.set(imageView.baseMatrix);
		suppMatrix.postScale(scale, scale, imageView.getWidth() / 2, imageView.getHeight() / 2);
		imageView.setImageMatrix(suppMatrix);
	}

	/**
	 * Only a zoomed image pans, and the reference point advances only when a move over 10 px is
	 * applied, so small moves add up. The clamped deltaY feeds the sideways test in
	 * constrainTranslateX.
	 */
	public void translateImage(MotionEvent event) {
		if (isZoomed()) {
			float deltaX = event.getX() - lastTouchPoint.x;
			float deltaY = event.getY() - lastTouchPoint.y;
			double translateDis = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
			if (translateDis > 10) {
				lastTouchPoint.set(event.getX(), event.getY());
				suppMatrix.set(imageView.getImageMatrix());
				float suppValues[] = new float[9];
				suppMatrix.getValues(suppValues);
				deltaY = constrainTranslateY(suppValues, deltaY);
				deltaX = constrainTranslateX(suppValues, deltaX, deltaY);
				suppMatrix.postTranslate(deltaX, deltaY);
				imageView.setImageMatrix(suppMatrix);
			}

		} else {
			notifyDragEnd();
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				lastTouchPoint.set(event.getX(), event.getY());
				prepareScaleType();
				notifyDragStart();
				updateEdgeFlags();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				settleImage();
				notifyDragEnd();
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 2) {
					scaleImage(event);
				} else if (touchMode == 1) {
					translateImage(event);
				} else {
					notifyDragEnd();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Returns before the gesture detector, so a second finger on a CENTER image is
				// consumed without scaling.
				if (touchMode == 3) return true;
				touchMode = 2;
				lastDistance = spacing(event);
				break;
		}
		return imageView.gestureDetector.onTouchEvent(event);
	}

}
