/*
 * Colors, and optionally resizes, the first match of a substring in a SpannableString, changing
 * the passed object in place and returning it.
 */
package com.drasato.cjpc.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {

    /**
     * 把 text 中第一次出现的 target 标成 color；sizeDp 大于 0 时同时设为该字号（dp）
     */
    public static SpannableString highlightText(Context context, SpannableString text, String target, int color, int sizeDp) {
        if (TextUtils.isEmpty(target)) {
            return text;
        }
        int start = text.toString().indexOf(target);
        if (start < 0) {
            return text;
        }
        // Example: "共3题" with target "3" gives start 1 and end 2. The exclusive flags stop the
        // span from growing when text is inserted at either edge.
        int end = start + target.length();
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (sizeDp > 0) {
            text.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
