/*
 * Runnable that shows the comment bar's emoticon area and checks its title menu. It reaches into
 * CommentEmojiView's package-visible fields, so it must stay in this package.
 */
package com.drasato.cjpc.studycircle.view;

import android.view.View;

/**
 * Opens the emoticon panel once the soft keyboard has had time to close.
 */
class ShowEmoticonPanelTask implements Runnable {
    final CommentEmojiView emojiView;

    ShowEmoticonPanelTask(CommentEmojiView emojiView) {
        this.emojiView = emojiView;
    }

    @Override
    public void run() {
        emojiView.keyboardFragment.setVisibility(View.VISIBLE);
        emojiView.titleMenu.setChecked(true);
    }
}
