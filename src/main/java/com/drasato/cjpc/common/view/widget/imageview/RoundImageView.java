/*
 * ImageView that clips its image to a circle or a rounded rectangle, or draws it unclipped, and
 * can overlay a small "GIF" label in the bottom-right corner. setType and setHint only store a
 * value and invalidate; onDraw reads both on every draw. setImageUrl hands loading to ImageLoader,
 * passing 0 where the table rows pass a default drawable id.
 */
package com.drasato.cjpc.common.view.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drasato.cjpc.common.image.ImageLoader;

/**
 * 可裁成圆形/圆角的图片控件，自己按地址加载网络图片。
 * type: 0 圆形，1 圆角矩形，2 直角矩形。
 * hint 为原图地址：原图是 GIF 时在右下角标出 "GIF"（显示的缩略图是静态的）。
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_RECT = 2;

    private int type = TYPE_CIRCLE;
    private String hint;
    /**
     * Scratch objects reused on every draw. rect serves both the rounded-rect clip and the label
     * box; the clip path is built from it before drawGifMark overwrites it.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private Paint hintPaint;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(this, url, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Clipping is skipped for TYPE_RECT and while the view has no size; any other type that is
        // not TYPE_CIRCLE is drawn as a rounded rectangle.
        if (type != TYPE_RECT && w > 0 && h > 0) {
            clipPath.reset();
            if (type == TYPE_CIRCLE) {
                // The circle is centered and takes half the shorter side as its radius, e.g.
                // 200x120 gives radius 60, and the wide sides are cut off.
                clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            } else {
                // The corner radius is a tenth of the shorter side: 200x120 gives 12 px.
                float radius = Math.min(w, h) / 10f;
                rect.set(0, 0, w, h);
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            // save and restore confine the clip to the image, so the GIF label drawn afterwards is
            // not clipped.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        // The check is a case-insensitive ".gif" suffix on the hint; a null hint draws no label.
        if (hint != null && hint.toLowerCase().endsWith(".gif")) {
            drawGifMark(canvas, w, h);
        }
    }

    private void drawGifMark(Canvas canvas, int w, int h) {
        // The paint is created on the first label, with 12 dp text, and reused afterwards.
        if (hintPaint == null) {
            hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            hintPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        }
        String mark = "GIF";
        float pad = 3 * getResources().getDisplayMetrics().density;
        float textWidth = hintPaint.measureText(mark);
        Paint.FontMetrics fm = hintPaint.getFontMetrics();
        float boxHeight = fm.descent - fm.ascent + pad;
        // The box is the text width plus one pad on each side, and the text height plus one pad,
        // anchored to the bottom-right corner.
        rect.set(w - textWidth - 2 * pad, h - boxHeight, w, h);
        hintPaint.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawRect(rect, hintPaint);
        hintPaint.setColor(Color.WHITE);
        // The baseline sits the descent plus half a pad above the bottom. Because the box height
        // is ascent-to-descent plus one pad, this leaves half a pad above and below the text.
        canvas.drawText(mark, rect.left + pad, h - fm.descent - pad / 2, hintPaint);
    }
}
