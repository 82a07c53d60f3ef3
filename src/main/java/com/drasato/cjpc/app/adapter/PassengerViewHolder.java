package com.drasato.cjpc.app.adapter;

import android.widget.TextView;

import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

/**
 * Child views of one passenger row, stored as the row's tag.
 */
class PassengerViewHolder {
	//头像
	RoundImageView avatar;
	//乘客姓名和电话
	TextView nameAndPhone;
	//订单状态
	TextView orderStatus;
	//出发地
	TextView startAddress;
	//目的地
	TextView endAddress;
	//接单
	TextView acceptBtn;
	//拒绝
	TextView refuseBtn;
	//已上车
	TextView onCarBtn;
	//已到达
	TextView arrivedBtn;
	//确认收款
	TextView comfirePayBtn;
	//联系客服
	TextView callCompanyBtn;
}
