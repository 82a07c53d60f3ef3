/*
 * Holds a single shared LinkMovementMethod, created on the first request; the method is
 * synchronized so concurrent first calls still get one instance.
 */
package com.drasato.cjpc.common.utils.tweet;

import android.text.method.LinkMovementMethod;

/**
 * 让文字里的 ClickableSpan（人名、话题等）可点击的 MovementMethod，全局一个
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static synchronized LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
