/*
 * Finds bracketed emoticon codes in text and covers each one with an image span drawn from the
 * code's glyph. The codes come from the shared KeyboardBuilder. Glyph bitmaps are rendered once
 * per glyph and size and kept in a static cache for the life of the process. Spans are set on the
 * given Spannable in place, so running it again after each edit adds spans only for new codes.
 */
package com.drasato.cjpc.common.keyboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.drasato.cjpc.common.keyboard.view.EmoticonImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情代码（如 "[微笑]"）换成表情图片
 */
public class EmoticonTextParser {

    /** 宽高传 -2 时表情大小跟随文字 */
    public static final int SIZE_OF_TEXT = -2;

    /**
     * Matches brackets around 1 to 8 characters that are not brackets, so "[a[b]" yields only
     * "[b]".
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
    /**
     * Keyed by glyph and pixel size, guarded by glyphBitmap's lock, and never emptied.
     */
    private static final Map<String, Bitmap> glyphCache = new HashMap<String, Bitmap>();

    /**
     * 在 span 中找出表情代码并盖上表情图片，返回同一个 span。
     * width/height 为图片像素尺寸，-2 表示按 textView 的字号（没有 textView 时按 20dp）。
     */
    public static Spannable parseEmoticons(Context context, TextView textView, String text, Spannable span, int width, int height) {
        if (span == null) {
            return null;
        }
        KeyboardBuilder builder = KeyboardBuilderFactory.create(context);
        // Falls back to 20dp when there is no TextView, which is 60 pixels at density 3.
        int textSize = textView != null ? Math.round(textView.getTextSize())
                : Math.round(20 * context.getResources().getDisplayMetrics().density);
        int w = width == SIZE_OF_TEXT ? textSize : width;
        int h = height == SIZE_OF_TEXT ? textSize : height;
        Matcher matcher = CODE.matcher(span.toString());
        while (matcher.find()) {
            String glyph = builder.glyphOf(matcher.group());
            // Unknown codes stay as text, and a code already covered by an EmoticonImageSpan is
            // skipped, so repeated calls never stack spans.
            if (glyph == null || span.getSpans(matcher.start(), matcher.end(), EmoticonImageSpan.class).length > 0) {
                continue;
            }
            // One square bitmap on the larger side, which the bounds then scale to w by h.
            Drawable drawable = new BitmapDrawable(context.getResources(), glyphBitmap(glyph, Math.max(w, h)));
            drawable.setBounds(0, 0, w, h);
            // With EXCLUSIVE_EXCLUSIVE, text typed right next to the code is not taken into the
            // image span.
            span.setSpan(new EmoticonImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static Spannable parseEmoticons(Context context, String text, Spannable span) {
        return parseEmoticons(context, null, text, span, SIZE_OF_TEXT, SIZE_OF_TEXT);
    }

    private static synchronized Bitmap glyphBitmap(String glyph, int size) {
        String key = glyph + "@" + size;
        Bitmap bitmap = glyphCache.get(key);
        if (bitmap == null) {
            // At least 1x1, because createBitmap rejects a zero size.
            bitmap = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text at 85% of the square leaves a margin around the glyph.
            paint.setTextSize(size * 0.85f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moves the baseline by half of ascent plus descent, so the glyph sits centred
            // vertically.
            canvas.drawText(glyph, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
            glyphCache.put(key, bitmap);
        }
        return bitmap;
    }
}
