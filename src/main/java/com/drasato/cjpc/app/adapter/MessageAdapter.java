/*
 * Binds OrderMessage items to rows that show title, type and publish time. A row is inflated only
 * when none is recycled, and its views are cached in a MessageViewHolder tag.
 */
package com.drasato.cjpc.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.OrderMessage;
import com.drasato.cjpc.base.adapter.BaseDataAdapter;

public class MessageAdapter  extends BaseDataAdapter<OrderMessage> {

	public MessageAdapter(Context cxt) {
		super(cxt);
	}

	@Override
	public int getCount() {
		// A null item list yields zero rows.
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
			convertView = View.inflate(context, R.layout.message_list_item, null);
		
		// The tag check lets a recycled row skip the three findViewById lookups.
		MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
		if(holder == null) {
			holder = new MessageViewHolder();
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.name=(TextView)convertView.findViewById(R.id.name);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}
		
		OrderMessage message=items.get(position);
		// A null entry skips binding, so the row keeps whatever a previous item put into it.
		if(message!=null){
		
			holder.name.setText(message.getInfo_title());
			// The content view shows the message's info type, not a separate body field.
			holder.content.setText(message.getInfo_type());
			holder.time.setText(message.getPublish_time());

		}
		
		return convertView;
	}
}
