/*
 * An ImageSpan subtype that marks spans added by EmoticonTextParser, which looks them up by this
 * class to avoid covering a code twice.
 */
package com.drasato.cjpc.common.keyboard.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字中的表情/图标图片
 */
public class EmoticonImageSpan extends ImageSpan {

    public EmoticonImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
