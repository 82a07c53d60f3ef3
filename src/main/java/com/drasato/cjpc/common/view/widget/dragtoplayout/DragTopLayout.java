/*
 * Vertical LinearLayout. Setting the orientation after super overrides any orientation given in
 * XML, so children always stack top to bottom.
 */
package com.drasato.cjpc.common.view.widget.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 顶部面板加内容区的纵向容器；底部输入栏高度随键盘变化时由使用者 requestLayout 重新排布
 */
public class DragTopLayout extends LinearLayout {

    public DragTopLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
