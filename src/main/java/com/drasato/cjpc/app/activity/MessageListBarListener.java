/*
 * Handles head-bar clicks on the message list screen by closing the activity when the left button
 * is pressed.
 */
package com.drasato.cjpc.app.activity;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar.onBtnClickListener;

class MessageListBarListener implements onBtnClickListener {
	
	final MessageListActivity activity;

	MessageListBarListener(MessageListActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onBarBtnClick(View view) {
		
		// 点击右边按钮
		if(view.getId() == R.id.headbar_right_btn) {
		}

		// 点击左边按钮
		if(view.getId() == R.id.headbar_left_btn) {
			// Finishing the activity is the whole back action here, and nothing is saved first.
			activity.finish();
		}
	}
}
