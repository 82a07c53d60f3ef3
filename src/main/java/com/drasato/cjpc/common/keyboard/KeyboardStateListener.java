/*
 * Receives KeyboardHelper's state changes; height is the pixel gap between the visible frame's
 * bottom and the root view's height.
 */
package com.drasato.cjpc.common.keyboard;

/**
 * 软键盘弹出/收起的回调
 */
public interface KeyboardStateListener {

    void onKeyboardShown(int height);

    void onKeyboardHidden();
}
