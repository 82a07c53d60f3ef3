/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, and that guess
 * from the window's visible frame whether the keyboard is up.
 */
package com.drasato.cjpc.common.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示、隐藏和状态
 */
public class KeyboardUtils {

    /**
     * 隐藏当前界面的软键盘（context 为 Activity 时有效）
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still identifies the window.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks this as a request the user did not make explicitly, so the
            // system may decline it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 软键盘是否弹出：窗口可见区域比根视图矮出 1/4 以上
     */
    public static boolean isKeyboardShown(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        // Uses the same quarter rule as KeyboardHelper: a height of 1800 with the visible bottom
        // at 1000 gives 800, which is over 450, so the keyboard counts as shown.
        return height > 0 && height - visible.bottom > height / 4;
    }
}
