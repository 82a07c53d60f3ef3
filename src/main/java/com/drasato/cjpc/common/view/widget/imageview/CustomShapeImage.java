/*
 * Subclass of RoundImageView that adds nothing, so it keeps the default TYPE_CIRCLE clip unless
 * setType is called; all three constructors pass straight through.
 */
package com.drasato.cjpc.common.view.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形裁剪的图片控件（头像、群组头像、缩略图）：RoundImageView 的圆形（默认类型）
 */
public class CustomShapeImage extends RoundImageView {

    public CustomShapeImage(Context context) {
        super(context);
    }

    public CustomShapeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
