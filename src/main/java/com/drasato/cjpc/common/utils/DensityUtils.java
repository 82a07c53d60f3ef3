/*
 * Converts dp to pixels; adding 0.5 before truncating rounds the result, so 3 dp × 1.5 = 4.5
 * becomes 5.
 */
package com.drasato.cjpc.common.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
