package com.drasato.cjpc.app.activity;

import android.widget.TextView;

/**
 * View减肥中间类。
 */
class OrderDetailViewHolder {

	/**
	 * 名称。
	 */
	TextView nameView;

	/**
	 * 值。
	 */
	TextView valueView;
}
