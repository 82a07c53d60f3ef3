package com.drasato.cjpc.common.view.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形裁剪的图片控件（头像、群组头像、缩略图）
 */
public class CustomShapeImage extends ImageView {

    private final Path clipPath = new Path();

    public CustomShapeImage(Context context) {
        super(context);
    }

    public CustomShapeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            clipPath.reset();
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
