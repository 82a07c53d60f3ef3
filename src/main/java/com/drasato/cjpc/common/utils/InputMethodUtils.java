/*
 * Hides or shows the soft keyboard for a view. Hiding goes through the InputMethodManager with the
 * view's window token; showing is left entirely to KeyboardUtils.
 */
package com.drasato.cjpc.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;

public class InputMethodUtils {

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view, Context context) {
        KeyboardUtils.showKeyboard(view);
    }
}
