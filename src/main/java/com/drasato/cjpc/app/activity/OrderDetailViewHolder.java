package com.drasato.cjpc.app.activity;

import android.widget.TextView;

/**
 * View减肥中间类。
 */
class OrderDetailViewHolder {

	/**
	 * Filled once per inflated row, then reused through the view tag.
	 */
	final OrderDetailAdapter adapter;
	
	/**
	 * 名称。
	 */
	TextView nameView;

	/**
	 * 值。
	 */
	TextView valueView;

	OrderDetailViewHolder(OrderDetailAdapter adapter) {
		
		this.adapter = adapter;
	}
}
