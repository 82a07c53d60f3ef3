/*
 * Base for error pages. It keeps the retry listener, which subclasses call from their own button,
 * and leaves drawing each state to showError.
 */
package com.drasato.cjpc.common.view.error;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page laid over a screen's content while it loads, when the network is down or when there is
 * nothing to show.
 */
public abstract class ErrorView extends FrameLayout {

    /**
     * Null until setErrorListener is called; subclasses must check it before calling it.
     */
    protected ErrorViewListener errorListener;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorListener(ErrorViewListener listener) {
        this.errorListener = listener;
    }

    /**
     * @param drawableResId the picture of the page; 0 for none
     */
    public abstract void showError(ErrorPageType type, int drawableResId);
}
