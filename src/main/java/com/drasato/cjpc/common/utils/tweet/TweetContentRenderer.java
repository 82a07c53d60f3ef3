/*
 * Fills a TextView with a study-circle item's content. An empty item hides the view; otherwise the
 * text goes through EmoticonTextParser into a builder, and the line limit follows full.
 */
package com.drasato.cjpc.common.utils.tweet;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.common.keyboard.utils.EmoticonTextParser;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * 把一条动态的内容（带表情）显示到 TextView；full 为 false 时只显示两行摘要
 */
public class TweetContentRenderer {

    private static final int PREVIEW_LINES = 2;

    public static void render(Context context, TextView textView, StudyCircleItem blog, boolean full) {
        if (blog == null || TextUtils.isEmpty(blog.content)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(blog.content);
        // The builder is handed to the parser before setText, so whatever spans the parser adds
        // are what the view shows.
        EmoticonTextParser.parseEmoticons(context, textView, blog.content, ssb,
                EmoticonTextParser.SIZE_OF_TEXT, EmoticonTextParser.SIZE_OF_TEXT);
        // Both branches set the line count and the ellipsis, so a view reused for another item
        // never keeps the previous mode.
        if (full) {
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
        } else {
            textView.setMaxLines(PREVIEW_LINES);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setText(ssb);
    }
}
