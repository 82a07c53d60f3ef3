/*
 * Adds a dismissal callback to CommentSendListener for screens whose comment bar can be closed.
 */
package com.drasato.cjpc.studycircle.view;

/**
 * The list screens' comment bar listener: a send, and the bar's dismissal.
 */
public interface CommentListener extends CommentSendListener {
    void onDismissComment();
}
