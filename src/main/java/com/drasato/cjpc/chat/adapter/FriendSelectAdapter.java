/*
 * Lists friends from the base adapter's data and tracks which of them are selected, matching by
 * userId. toggleFriend adds or removes a friend and redraws, while selectFriend only adds. getView
 * marks each row as checked by looking its friend up in the selection. getSelectedFriends returns
 * the selection list itself, so callers see the same list and can change it.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;
import com.drasato.cjpc.my.model.MyFriendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友选择适配器
 * 
 */
public class FriendSelectAdapter extends BaseDataAdapter<List<MyFriendInfo>> {
	private ArrayList<MyFriendInfo> selectedFriends = new ArrayList<MyFriendInfo>();
	/**
	 * Set on every toggleFriend call, including a call with null.
	 */
	private MyFriendInfo lastToggled;
	
	public FriendSelectAdapter(Context context) {
		super(context);
	}

	/**
	 * Matches by userId, so another instance of the same friend counts as selected. Entries in
	 * selectedFriends need a non-null userId.
	 */
	private Boolean isSelected(MyFriendInfo f) {
		Boolean value = false;
		if (selectedFriends != null && selectedFriends.size() > 0) {
			for (MyFriendInfo selectedFriend : selectedFriends) {
				if (selectedFriend.userId.equals(f.userId)) {
					value = true;
					break;
				}
			}
		}
		return value;
	}

	public MyFriendInfo getFriend(int position) {
		if (getData() != null) {
			if (getData().size() >= 0) {
				// Returns null only when there is no data at all; otherwise the position has to be
				// inside the list.
				return getData().get(position);
			}
		}
		return null;
	}
	
	/**
	 * 点击事件
	 * @param f
	 */
	public void toggleFriend(MyFriendInfo f) {
		lastToggled = f;
		// A null friend changes no selection but still redraws the list.
		if (f == null) {
			notifyDataSetChanged();
			return;
		}
		
		if (isSelected(f)) {
			//如果点击的人，已经在选择列表，直接移除
			for (MyFriendInfo selectedFriend : selectedFriends) {
				if (f.userId.equals(selectedFriend.userId)) {
					// Breaking right after the removal keeps the for-each loop from going on over
					// the changed list.
					selectedFriends.remove(selectedFriend);
					break;
				}
			}
		} else {
			// 如果点击的人不在选择列表，加入
			selectedFriends.add(f);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 把人员加入已选择中
	 * @param f
	 */
	public void selectFriend(MyFriendInfo f) {
		// Adds at most once per userId. Unlike toggleFriend it does not redraw, so the caller must
		// refresh the list.
		if (f != null) {
			if (!isSelected(f)) {
				selectedFriends.add(f);
			}
		}
	}
	
	/**
	 * 获取已经选择的人员
	 */
	public ArrayList<MyFriendInfo> getSelectedFriends() {
		return selectedFriends;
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
		SelectFriendsItemView itemView;
		
		if (convertView == null) {
			// The item layout's root has to be a SelectFriendsItemView for both casts to work.
			itemView = (SelectFriendsItemView) View.inflate(context, R.layout.select_friends_item, null);
		} else {
			itemView = (SelectFriendsItemView) convertView;
		}
		
		MyFriendInfo item = getFriend(position);

		if (item != null) {
			itemView.setIsChecked(isSelected(item));
			itemView.bindData(item, context);
		}
		
		return itemView;
	}

}
