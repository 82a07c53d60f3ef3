package com.drasato.cjpc.other.fragment.register;

import android.os.Handler;
import android.os.Message;

import com.drasato.cjpc.R;

/**
 * Each message is one tick. It re-posts itself every second until countdown falls below zero, then
 * resets to 60 and re-enables the button.
 */
class CountdownHandler extends Handler {
	final RegisterVerifyFragment fragment;

	CountdownHandler(final RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragment.getCodeButton != null) {
			if (fragment.isAdded()) {
				// The label shows the value before the decrement below. From 60, labels
				// 60 down to 1 appear over 60 seconds. At the 61st tick "(0)" is set and replaced
				// at once by the resend text.
				fragment.getCodeButton.setText(fragment.activity.getResources().getString(R.string.registerguide_input_verificationcode_post_reset) + "(" + fragment.countdown + ")");

			}
			fragment.countdown--;
			if (fragment.countdown >= 0) {
				fragment.resendEnabled = false;
				// Literal 0 must match the fragment's sentinel.
				fragment.countdownHandler.removeMessages(0);
				fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);

			} else {
				fragment.countdown = 60;
				fragment.getCodeButton.setEnabled(true);
				fragment.resendEnabled = true;
				fragment.getCodeButton.setText(fragment.getResources().getString(R.string.registerguide_input_verificationcode_repost));
				fragment.getCodeButton.setTextColor(fragment.getResources().getColor(R.color.app_color_main));
			}
		}
	}
}
