/*
 * Implemented by screens that post the submitted comment text themselves.
 */
package com.drasato.cjpc.studycircle.view;

/**
 * Receives the text that CommentEmojiView's send button submits.
 */
public interface CommentSendListener {
    void sendComment(String content);
}
