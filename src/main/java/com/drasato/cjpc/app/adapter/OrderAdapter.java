/*
 * Binds Order items to rows that show start time, start and end address, and the order remark.
 * Recycled rows are reused along with their cached OrderViewHolder.
 */
package com.drasato.cjpc.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;

public class OrderAdapter  extends BaseDataAdapter<Order> {

	public OrderAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public int getCount() {
		// Treats a null item list as empty.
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
			convertView = View.inflate(context, R.layout.order_list_item, null);
		
		// Recycled rows keep their holder in the tag, so the four lookups run once per inflated
		// row.
		OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new OrderViewHolder();
			holder.time=(TextView)convertView.findViewById(R.id.order_time);
			holder.status=(TextView)convertView.findViewById(R.id.order_status);
			holder.startAddress=(TextView)convertView.findViewById(R.id.start_address);
			holder.endAddress=(TextView)convertView.findViewById(R.id.end_address);
			convertView.setTag(holder);
		}
		
		Order order=items.get(position);
		// A null order skips binding, so a reused row keeps the previous order's text.
		if(order!=null){
			holder.time.setText(order.getOrder_start_time());
			holder.startAddress.setText(order.getOrder_start_address());
			holder.endAddress.setText(order.getOrder_end_address());
			// The status view displays the order remark as it is.
			holder.status.setText(order.getOrder_remark());
		}
		
		return convertView;
	}
}
