/*
 * An ImageView that draws its drawable through its own matrix, so zooming and panning are changes
 * to that matrix. The matrix is rebuilt to the centred fit-whole scale whenever the drawable or
 * the view size changes. fitMatrix copies the matrix back into currentScale, translateX and
 * translateY, which the gesture code and canScrollHorizontally read. Touches go first to a
 * TouchGestureDetector built with an ImageGestureListener for this view. The static helpers
 * compute clamped translations and scale factors from plain sizes.
 */
package com.drasato.cjpc.common.byakugallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放、拖动、翻滚和双击放大的图片控件。图片按 matrix 绘制：初始为居中完整显示（最小缩放），
 * 最大放大到最小缩放的 4 倍（至少原图大小）。
 */
public class TouchImageView extends ImageView {

    final Flinger flinger = new Flinger();
    final Matrix matrix = new Matrix();
    final float[] matrixValues = new float[9];

    float translateX;
    float translateY;
    float currentScale = 1f;
    float maxScale = 1f;
    /**
     * Intrinsic size of the drawable, never below 1, so the divisions in getMinScale never see
     * zero.
     */
    float origWidth;
    float origHeight;
    Drawable drawable;

    boolean animating;
    boolean scaling;
    Float lastFocusX;
    Float lastFocusY;

    private final TouchGestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new TouchGestureDetector(context, new ImageGestureListener(this));
    }

    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        drawable = d;
        if (d != null) {
            // Drawables with no intrinsic size report -1; the floor of 1 keeps the scale maths
            // finite.
            origWidth = Math.max(1, d.getIntrinsicWidth());
            origHeight = Math.max(1, d.getIntrinsicHeight());
            // Bounds are set at the natural size, so only the matrix decides how large the image
            // is drawn.
            d.setBounds(0, 0, (int) origWidth, (int) origHeight);
        }
        // Every new drawable starts centred at the fit scale.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** 回到居中完整显示 */
    private void resetMatrix() {
        matrix.reset();
        // Before the first layout the measured size is 0, so the matrix stays identity until
        // onSizeChanged calls this again.
        if (drawable == null || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }
        float scale = getMinScale();
        // A 4000x3000 image in a 1000x1500 view gives a minimum of 0.25 and so a maximum of 1. A
        // 500x500 image in the same view gives a minimum of 2 and a maximum of 8.
        maxScale = Math.max(scale * 4f, 1f);
        matrix.postScale(scale, scale);
        // Centres the scaled image: at 0.25 the 4000x3000 image is 1000x750, so it moves 0 across
        // and (1500 - 750) / 2 = 375 down.
        matrix.postTranslate((getMeasuredWidth() - origWidth * scale) / 2f,
                (getMeasuredHeight() - origHeight * scale) / 2f);
        fitMatrix();
        invalidate();
    }

    /**
     * 从 matrix 读出当前缩放和平移到 currentScale、translateX、translateY
     */
    void fitMatrix() {
        matrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X];
        translateX = matrixValues[Matrix.MTRANS_X];
        translateY = matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * 完整显示图片的缩放值
     */
    float getMinScale() {
        if (drawable == null || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return 1f;
        }
        // Takes the smaller ratio so both sides fit: min(1000/4000, 1500/3000) = 0.25.
        return Math.min(getMeasuredWidth() / origWidth, getMeasuredHeight() / origHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.handleTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 放大后图片在该方向还有未显示的部分时可横向滚动（外层 ViewPager 据此不翻页）
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (drawable == null) {
            return false;
        }
        // Reads the matrix fresh, because gestures may have changed it since the last read.
        fitMatrix();
        float drawnWidth = origWidth * currentScale;
        // The 1-pixel tolerance stops rounding from reporting scroll room when the image just
        // fills the width.
        if (drawnWidth <= getMeasuredWidth() + 1) {
            return false;
        }
        // A negative direction asks about moving toward the left edge, which is true while that
        // edge is off screen; otherwise it is true while the right edge lies past the view.
        return direction < 0 ? translateX < -1 : translateX + drawnWidth > getMeasuredWidth() + 1;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    /**
     * 平移 delta 后图片仍贴合视图时实际可移动的量：图片比视图小时使其居中，否则不露出边外空白
     */
    static float getTranslationDelta(float viewSize, float drawnSize, float translate, float delta) {
        if (drawnSize <= viewSize) {
            // When the image is smaller it returns the move that centres it and ignores delta:
            // view 1000, drawn 600, translate 50 gives 200 - 50 = 150.
            return (viewSize - drawnSize) / 2f - translate;
        }
        // When the image is larger, translate is kept between viewSize - drawnSize and 0. View
        // 1000, drawn 1500, translate -400 and delta -200 give target max(-500, -600) = -500, so
        // the result is -100.
        float target = Math.max(viewSize - drawnSize, Math.min(0f, translate + delta));
        return target - translate;
    }

    /**
     * 缩放中心：图片比视图小时取视图中点（保持居中），否则取手势焦点
     */
    static float getFocusTranslation(float viewSize, float drawnSize, float translate, float focus) {
        return drawnSize <= viewSize ? viewSize / 2f : focus;
    }

    /**
     * 焦点移动带来的平移：只在图片比视图大时平移，并限制在边界内
     */
    static float getFocusDelta(float viewSize, float drawnSize, float translate, float delta) {
        if (drawnSize <= viewSize) {
            return 0f;
        }
        return getTranslationDelta(viewSize, drawnSize, translate, delta);
    }

    /**
     * 使 current × factor 落在 [min, max] 内的缩放因子
     */
    static float clampScaleFactor(float min, float max, float current, float factor) {
        float target = Math.max(min, Math.min(max, current * factor));
        // With min 0.25, max 1, current 0.8 and factor 1.5, the product 1.2 clamps to 1 and the
        // result is 1.25. current must not be 0.
        return target / current;
    }
}
