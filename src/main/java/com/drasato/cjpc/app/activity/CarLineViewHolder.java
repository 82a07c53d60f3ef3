package com.drasato.cjpc.app.activity;

import android.widget.TextView;

/**
 * View减肥中间类。
 */
class CarLineViewHolder {

	/**
	 * Filled once per inflated row, then reused through the view tag.
	 */
	final CarLineAdapter adapter;
	
	/**
	 * 线路起点或终点名称。
	 */
	TextView nameView;

	CarLineViewHolder(CarLineAdapter adapter) {
		
		this.adapter = adapter;
	}
}
