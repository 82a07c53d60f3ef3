/*
 * Drives the resend-code countdown of ForgetPasswordFragment, one message a second, through fields
 * it shares with that fragment.
 */
package com.drasato.cjpc.other.fragment;

import android.os.Handler;
import android.os.Message;

class ResetPasswordCountdownHandler extends Handler {
    final ForgetPasswordFragment fragment;

    ResetPasswordCountdownHandler(ForgetPasswordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The text shows the value before it is decremented. Starting from 60 it reads 60, 59 … 0;
        // then secondsLeft reaches -1, and the button resets to 60 and is enabled again.
        fragment.sendCodeButton.setText("重新发送（" + fragment.secondsLeft-- + "）");
        if(fragment.secondsLeft >= 0) {
            fragment.sendEnabled = false;
            fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            fragment.secondsLeft = 60;
            fragment.sendCodeButton.setEnabled(true);
            fragment.sendEnabled = true;
            fragment.sendCodeButton.setText("获取验证码");
        }

    }
}
