/*
 * Caches the time, name and content views of one message row.
 */
package com.drasato.cjpc.app.adapter;

import android.widget.TextView;

class MessageViewHolder {
	//时间
	TextView time;
    //名称
	TextView name;
	//内容
	TextView content;
}
