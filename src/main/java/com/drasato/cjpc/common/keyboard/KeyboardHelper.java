/*
 * Infers whether the soft keyboard is up from the global layout passes of the root view, and tells
 * the registered listeners only when that state changes. Listeners are copied before they are
 * notified, so a listener may add another during a callback; the new one sees only later changes.
 * The helper registers itself in its constructor and never removes itself.
 */
package com.drasato.cjpc.common.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听根视图的布局变化判断软键盘是否弹出：可见区域比根视图矮出屏幕高度的 1/4 以上即视为弹出
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final List<KeyboardStateListener> listeners = new ArrayList<KeyboardStateListener>();
    /**
     * Starts false, so a first pass with the keyboard already up is reported as shown.
     */
    private boolean shown;

    public KeyboardHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addKeyboardStateListener(KeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // A root height of 2000 with the visible bottom at 1200 gives 800, which is over 500, so
        // the keyboard is reported as shown with height 800.
        int keyboardHeight = screenHeight - visible.bottom;
        // A height of 0 before layout counts as hidden.
        boolean nowShown = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        for (KeyboardStateListener listener : new ArrayList<KeyboardStateListener>(listeners)) {
            if (nowShown) {
                listener.onKeyboardShown(keyboardHeight);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
