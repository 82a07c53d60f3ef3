/*
 * Pairs each emoticon code with the glyph at the same index. glyphOf scans linearly for an exact
 * string match and returns the first hit when a code appears twice.
 */
package com.drasato.cjpc.common.keyboard.utils;

/**
 * 一套表情：代码（如 "[微笑]"，写在文字里）和对应显示的字符，一一对应
 */
public class KeyboardBuilder {

    public final String[] codes;
    public final String[] glyphs;

    KeyboardBuilder(String[] codes, String[] glyphs) {
        this.codes = codes;
        this.glyphs = glyphs;
    }

    /**
     * 表情代码对应的显示字符，不是表情代码时返回 null
     */
    public String glyphOf(String code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                return glyphs[i];
            }
        }
        return null;
    }
}
