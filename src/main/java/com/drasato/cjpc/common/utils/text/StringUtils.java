/*
 * True for null or zero-length text; whitespace counts as content.
 */
package com.drasato.cjpc.common.utils.text;

public class StringUtils {

    /**
     * null 或空串时为空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
