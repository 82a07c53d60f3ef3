/*
 * Hides the soft keyboard when its view is clicked. The clicked view's window token tells the
 * input method manager which window to hide it from.
 */
package com.drasato.cjpc.app.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OrderDetailHideKeyboardListener implements View.OnClickListener {
	
	final OrderDetailActivity activity;

	OrderDetailHideKeyboardListener(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// 获取输入法管理器
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 隐藏输入法窗口
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
