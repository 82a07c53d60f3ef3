/*
 * TextView set up as a badge: every constructor runs init, which applies the common_badge
 * background and white, 10sp, centered text.
 */
package com.drasato.cjpc.common.view.widget.uitableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.drasato.cjpc.R;

/**
 * 红色圆点角标（未读标记），可带数字
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after super, so these settings override any background, text color, text size or
     * gravity given in XML.
     */
    private void init() {
        setBackgroundResource(R.drawable.common_badge);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
    }
}
