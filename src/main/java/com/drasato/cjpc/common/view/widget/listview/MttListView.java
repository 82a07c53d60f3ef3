/*
 * A ListView that measures itself at its full content height: onMeasure replaces the parent's
 * height spec with an AT_MOST spec of Integer.MAX_VALUE >> 2, which still fits in MeasureSpec's
 * size bits because the top two bits hold the mode, so every row is measured and laid out.
 */
package com.drasato.cjpc.common.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MttListView extends ListView {
    public MttListView(Context context) {
        super(context);
    }

    public MttListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MttListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，不滚动
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
