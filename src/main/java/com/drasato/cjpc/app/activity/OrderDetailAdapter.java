/*
 * Shows an order's details as label and value rows, reading the activity's labels and values lists
 * at the same position. The row count comes from labels alone, so values must have at least as
 * many entries or getView throws. Each row is inflated once and then reused, with its holder kept
 * in the view's tag.
 */
package com.drasato.cjpc.app.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.cjpc.R;

class OrderDetailAdapter extends BaseAdapter {

	final OrderDetailActivity activity;

	OrderDetailAdapter(OrderDetailActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public int getCount() {
		
		// A null labels list counts as empty.
		return activity.labels == null ? 0 : activity.labels.size();
	}

	@Override
	public Object getItem(int position) {

		return activity.labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String name = activity.labels.get(position);
		// This lookup relies on values being aligned index for index with labels.
		String value = activity.values.get(position);
		OrderDetailViewHolder holder = null;
		
		if (convertView == null) {

			holder = new OrderDetailViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.order_detail_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);

			convertView.setTag(holder);

		} else {

			holder = (OrderDetailViewHolder) convertView.getTag();
		}

		holder.nameView.setText(name);
		// A null or empty value is shown as an empty string, so the cell is blank.
		holder.valueView.setText(TextUtils.isEmpty(value) ? "" : value);

		return convertView;
	}
}
