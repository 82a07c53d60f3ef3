/*
 * Ticks RegisterFragment's code-button countdown once a second, showing the count and then
 * decrementing it. Starting from 60 it shows 60 down to 0. Once the count drops below zero it
 * resets to 60, re-enables the button and allows sending again; otherwise it schedules the next
 * tick.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final RegisterFragment fragment;

    CountdownHandler(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        fragment.getCodeButton.setText((new StringBuilder())
                .append(fragment.countdownSeconds--)
                .append("\u79D2").toString());

        if (fragment.countdownSeconds < 0) {
            fragment.countdownSeconds = 60;
            fragment.getCodeButton.setEnabled(true);
            fragment.codeSendable = true;
            fragment.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
        } else {
            fragment.codeSendable = false;
            fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
