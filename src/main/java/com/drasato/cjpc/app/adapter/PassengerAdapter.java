/*
 * Shows a list of passenger orders. Each row has an avatar, name and phone, addresses and status,
 * plus action buttons picked by the order's remark string. Each bind of a non-null order first
 * hides every button and the status text, then shows the set that matches the remark, so a
 * recycled row does not keep an earlier order's buttons. Taps go through PassengerClickListener,
 * which forwards them, with the bound order, to the OrderStepListener set here.
 */
package com.drasato.cjpc.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.callback.OrderStepListener;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;

public class PassengerAdapter  extends BaseDataAdapter<Order> {

	public PassengerAdapter(Context cxt) {
		super(cxt);
	}
	
	/**
	 * Package-private so PassengerClickListener can read it at click time; while it is null,
	 * clicks do nothing.
	 */
	OrderStepListener listener;
	private Boolean showActions=true;
	public void setListener(OrderStepListener listener) {
		this.listener = listener;
	}
	
	
	
	/**
	 * Stores the flag and calls notifyDataSetChanged so the visible rows are bound again.
	 */
	public void setShowActions(Boolean showActions) {
		this.showActions = showActions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.passenger_list_item, null);
		
		PassengerViewHolder holder = (PassengerViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new PassengerViewHolder();
			holder.avatar=(RoundImageView)convertView.findViewById(R.id.iv_avatar);
			// The name-and-phone text lives in the view with id order_time, and
			// PassengerClickListener routes taps on it by that id.
			holder.nameAndPhone=(TextView)convertView.findViewById(R.id.order_time);
			holder.orderStatus=(TextView)convertView.findViewById(R.id.order_status);
			holder.startAddress=(TextView)convertView.findViewById(R.id.start_address);
			holder.endAddress=(TextView)convertView.findViewById(R.id.end_address);
			holder.acceptBtn=(TextView)convertView.findViewById(R.id.accept_btn);
			holder.refuseBtn=(TextView)convertView.findViewById(R.id.refuse_btn);
			holder.onCarBtn=(TextView)convertView.findViewById(R.id.on_car_btn);
			holder.arrivedBtn=(TextView)convertView.findViewById(R.id.arrived_btn);
			holder.comfirePayBtn=(TextView)convertView.findViewById(R.id.comfire_pay_btn);
			holder.callCompanyBtn=(TextView)convertView.findViewById(R.id.call_company_btn);
			convertView.setTag(holder);
		}
		
		Order order=items.get(position);
		if(order!=null){
			String userName=order.getOrder_user_name();
			String userTele=order.getOrder_user_telephone();
			// Adds the phone in parentheses only when there is one: name A and phone 123 give
			// A(123), while an empty phone leaves just A.
			String nameAndPhone=userName;
			if(!TextUtils.isEmpty(userTele)){
				nameAndPhone+="("+userTele+")";
			}
			holder.nameAndPhone.setText(nameAndPhone);
			holder.startAddress.setText(order.getOrder_start_address());
			holder.endAddress.setText(order.getOrder_end_address());
			holder.orderStatus.setText(order.getOrder_remark());
			
			//加载用户头像
			if(order.getUser_photo_path().length()>0){
				ImageLoader.getInstance().displayImage(holder.avatar, order.getUser_photo_path(), R.drawable.default_user);
			}else{
				holder.avatar.setImageResource(R.drawable.default_user);
			}
            // All status views start hidden on each bind, because a recycled row would otherwise
            // keep buttons shown for a previous order.
            holder.orderStatus.setVisibility(View.GONE);
	            holder.acceptBtn.setVisibility(View.GONE);
	            holder.refuseBtn.setVisibility(View.GONE);
	            holder.onCarBtn.setVisibility(View.GONE);
	            holder.arrivedBtn.setVisibility(View.GONE);
	            holder.comfirePayBtn.setVisibility(View.GONE);
            	holder.callCompanyBtn.setVisibility(View.GONE);
	            String status=order.getOrder_remark();
            	// With an empty remark nothing is shown again, so even the status text set above
            	// stays hidden.
            	if(!TextUtils.isEmpty(status)){
            		//已派单
                	if("已派单".equals(status)){
                		// A dispatched order shows accept and refuse, with no call button.
                		holder.acceptBtn.setVisibility(View.VISIBLE);
            			holder.refuseBtn.setVisibility(View.VISIBLE);
            		//已接单
                	}else if("已接单".equals(status)){
                		holder.onCarBtn.setVisibility(View.VISIBLE);
                		holder.callCompanyBtn.setVisibility(View.VISIBLE);
                	//已上车
                	}else if("已上车".equals(status)){
                		// A boarded order shows only the status text and the call button, while a
                		// departed order below swaps the text for the arrived button.
                		holder.orderStatus.setVisibility(View.VISIBLE);
                		holder.callCompanyBtn.setVisibility(View.VISIBLE);
                	//已发车
                	}else if("已发车".equals(status)){
                		holder.arrivedBtn.setVisibility(View.VISIBLE);
                		holder.callCompanyBtn.setVisibility(View.VISIBLE);
                	//未付款或等待司机确认
                	}else if("订单结束未付款".equals(status)||"等待司机确认".equals(status)){
                		// Two remarks share this branch, and both show the confirm-payment button
                		// with the call button.
                		holder.comfirePayBtn.setVisibility(View.VISIBLE);
                		holder.callCompanyBtn.setVisibility(View.VISIBLE);
                	//已付款
                	}else if("已付款".equals(status)){
                		holder.orderStatus.setVisibility(View.VISIBLE);
                	//其它
                	}else{
                		// Paid orders and any unrecognized remark show the status text alone, with
                		// no action buttons.
                		holder.orderStatus.setVisibility(View.VISIBLE);
                	}	
            	}
            
            
			// Each bind attaches new listeners holding this row's order, so taps on a recycled
			// view refer to the order bound last. All eleven views get one, hidden ones included.
			holder.avatar.setOnClickListener(new PassengerClickListener(this,order));
			holder.startAddress.setOnClickListener(new PassengerClickListener(this,order));
			holder.endAddress.setOnClickListener(new PassengerClickListener(this,order));
			holder.nameAndPhone.setOnClickListener(new PassengerClickListener(this,order));
			holder.orderStatus.setOnClickListener(new PassengerClickListener(this,order));
			holder.acceptBtn.setOnClickListener(new PassengerClickListener(this,order));
			holder.refuseBtn.setOnClickListener(new PassengerClickListener(this,order));
			holder.onCarBtn.setOnClickListener(new PassengerClickListener(this,order));
			holder.arrivedBtn.setOnClickListener(new PassengerClickListener(this,order));
			holder.comfirePayBtn.setOnClickListener(new PassengerClickListener(this,order));
			holder.callCompanyBtn.setOnClickListener(new PassengerClickListener(this,order));

		}
		
		return convertView;
	}
}
