/*
 * Builds the emoticon set once from the two string-array resources and hands the same instance to
 * every caller.
 */
package com.drasato.cjpc.common.keyboard.utils;

import android.content.Context;

import com.drasato.cjpc.R;

/**
 * 从资源（common_emoticon_codes / common_emoticon_glyphs）建立表情盘用的表情集
 */
public class KeyboardBuilderFactory {

    private static KeyboardBuilder builder;

    public static synchronized KeyboardBuilder create(Context context) {
        // Built from the first caller's context and kept for the whole process, so later resource
        // or locale changes are not picked up.
        if (builder == null) {
            String[] codes = context.getResources().getStringArray(R.array.common_emoticon_codes);
            String[] glyphs = context.getResources().getStringArray(R.array.common_emoticon_glyphs);
            builder = new KeyboardBuilder(codes, glyphs);
        }
        return builder;
    }
}
