package com.drasato.cjpc.app.activity;

import android.widget.TextView;

/**
 * View减肥中间类。
 */
class CarLineViewHolder {

	/**
	 * 线路起点或终点名称。
	 */
	TextView nameView;
}
