/*
 * Supplies the activity's lines to a list view, one name per row. Count, items and rows all read
 * activity.lines directly, so a changed list shows only after the adapter is notified. Each row is
 * inflated once and then reused, with its holder kept in the view's tag.
 */
package com.drasato.cjpc.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.CarLine;

/**
 * 线路列表适配器。
 */
class CarLineAdapter extends BaseAdapter {
	
	final CarLineActivity activity;
	
	CarLineAdapter(CarLineActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the adapter can be attached before any lines have
		// loaded.
		return activity.lines == null ? 0 : activity.lines.size();
	}

	@Override
	public Object getItem(int position) {
		
		return activity.lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CarLineViewHolder holder = null;
		CarLine line = activity.lines.get(position);
		
		if (convertView == null) {

			holder = new CarLineViewHolder();
			// With a null parent, the row layout's own root layout parameters are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.car_line_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);

		} else {

			holder = (CarLineViewHolder) convertView.getTag();
		}

		// lineType 0 shows the line start; any other value shows the line end.
		holder.nameView.setText(activity.lineType == 0 ? line.getLine_start() : line.getLine_end());

		return convertView;
	}
}
