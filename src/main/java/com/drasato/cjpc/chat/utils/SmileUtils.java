/*
 * Scans the text once per smiley code, in table order, and swaps each occurrence for the code's
 * replacement inside a SpannableStringBuilder. That builder is returned as the Spannable result.
 */
package com.drasato.cjpc.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the chat's smiley codes (such as "[:)]") in a text into the smileys they stand for.
 */
public class SmileUtils {

    /**
     * A LinkedHashMap keeps insertion order, so codes are always tried in the order they are put
     * below. Two codes may share one replacement.
     */
    private static final Map<String, String> SMILEYS = new LinkedHashMap<String, String>();

    static {
        SMILEYS.put("[):]", "\uD83D\uDE0A");
        SMILEYS.put("[:D]", "\uD83D\uDE03");
        SMILEYS.put("[;)]", "\uD83D\uDE09");
        SMILEYS.put("[:-o]", "\uD83D\uDE2E");
        SMILEYS.put("[:p]", "\uD83D\uDE1B");
        SMILEYS.put("[(H)]", "\uD83D\uDE0E");
        SMILEYS.put("[:@]", "\uD83D\uDE20");
        SMILEYS.put("[:s]", "\uD83D\uDE15");
        SMILEYS.put("[:$]", "\uD83D\uDE33");
        SMILEYS.put("[:(]", "\uD83D\uDE1E");
        SMILEYS.put("[:'(]", "\uD83D\uDE22");
        SMILEYS.put("[:|]", "\uD83D\uDE10");
        SMILEYS.put("[(a)]", "\uD83D\uDE07");
        SMILEYS.put("[8o|]", "\uD83D\uDE2C");
        SMILEYS.put("[8-|]", "\uD83E\uDD13");
        SMILEYS.put("[+o(]", "\uD83E\uDD22");
        SMILEYS.put("[<o)]", "\uD83E\uDD73");
        SMILEYS.put("[|-)]", "\uD83D\uDE34");
        SMILEYS.put("[*-)]", "\uD83E\uDD14");
        SMILEYS.put("[:-#]", "\uD83E\uDD10");
        SMILEYS.put("[^o)]", "\uD83D\uDE44");
        SMILEYS.put("[:-*]", "\uD83E\uDD2B");
        SMILEYS.put("[8-)]", "\uD83D\uDE12");
        SMILEYS.put("[(|)]", "\uD83D\uDC8B");
        SMILEYS.put("[(u)]", "\uD83D\uDC94");
        SMILEYS.put("[(S)]", "\uD83C\uDF19");
        SMILEYS.put("[(*)]", "\u2B50");
        SMILEYS.put("[(#)]", "\u2600\uFE0F");
        SMILEYS.put("[(R)]", "\uD83C\uDF08");
        SMILEYS.put("[({)]", "\uD83E\uDD17");
        SMILEYS.put("[(})]", "\uD83E\uDD17");
        SMILEYS.put("[(k)]", "\uD83D\uDE18");
        SMILEYS.put("[(F)]", "\uD83C\uDF39");
        SMILEYS.put("[(W)]", "\uD83E\uDD40");
        SMILEYS.put("[(D)]", "\uD83C\uDF78");
    }

    /** The text with every smiley code replaced by its smiley. */
    public static Spannable getSmiledText(Context context, String text) {
        // A null text gives an empty Spannable rather than failing.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (Map.Entry<String, String> smiley : SMILEYS.entrySet()) {
            String code = smiley.getKey();
            // The builder is turned into a String for every search, because SpannableStringBuilder
            // has no indexOf of its own.
            int at = builder.toString().indexOf(code);
            while (at >= 0) {
                builder.replace(at, at + code.length(), smiley.getValue());
                // The next search starts just past the inserted replacement, so that stretch is
                // never scanned for this code again. For example, in "a[:D][:D]" the code at index
                // 1 is replaced, and the search resumes right after the replacement, which is
                // exactly where the second code now starts.
                at = builder.toString().indexOf(code, at + smiley.getValue().length());
            }
        }
        return builder;
    }
}
