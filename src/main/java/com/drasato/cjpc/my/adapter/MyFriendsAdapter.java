package com.drasato.cjpc.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.my.view.MyFriendsItemView;

import java.util.List;

public class MyFriendsAdapter extends BaseDataAdapter<List<MyFriendInfo>> {

	public MyFriendsAdapter(Context context) {
		super(context);
	}

	public MyFriendInfo getFriend(int pos) {
		if (getData() == null || getData().size() < 0) {
			return null;
		}
		return getData().get(pos);
	}

	@Override
	public int getCount() {
		return (getData() == null) ? 0 : getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFriendsItemView itemView;
		if (convertView == null) {
			itemView = (MyFriendsItemView) View.inflate(context,
					R.layout.my_adapter_myfriends_itemview, null);
		} else {
			itemView = (MyFriendsItemView) convertView;
		}

		MyFriendInfo friend = getFriend(position);

		if (friend != null) {
			itemView.setData(friend, context);
		}
		return itemView;
	}

}
