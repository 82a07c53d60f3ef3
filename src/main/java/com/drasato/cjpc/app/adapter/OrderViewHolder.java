package com.drasato.cjpc.app.adapter;

import android.widget.TextView;

/**
 * Child views of one order row, stored as the row's tag.
 */
class OrderViewHolder {
	//订单时间
	TextView time;
    //出发地
	TextView startAddress;
	//目的地
	TextView endAddress;
	//订单状态
	TextView status;
	
}
