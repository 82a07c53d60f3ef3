/*
 * Lists place search results, and each row shows a PoiItem's title with its snippet as the
 * address. The results arrive through BaseDataAdapter's items, and a null list shows as no rows.
 */
package com.drasato.cjpc.studycircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;

/**
 * 地点搜索结果：名称和地址
 */
public class SearchResultAdapter extends BaseDataAdapter<PoiItem> {

	public SearchResultAdapter(Context context) {
		super(context);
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
		// A row is inflated only when nothing is recycled; both text views are looked up again on
		// every call.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.poi_result_list_item, null);
		PoiItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.poi_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.poi_address)).setText(item.getSnippet());
		return convertView;
	}
}
