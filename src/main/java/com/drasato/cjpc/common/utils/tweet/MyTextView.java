/*
 * Every constructor installs the shared LinkMovementHelper, so ClickableSpans in the text respond
 * to taps whether the view is built in code or inflated from XML.
 */
package com.drasato.cjpc.common.utils.tweet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示动态内容（带表情和可点击文字）的 TextView
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementHelper.getInstance());
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementHelper.getInstance());
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(LinkMovementHelper.getInstance());
    }
}
