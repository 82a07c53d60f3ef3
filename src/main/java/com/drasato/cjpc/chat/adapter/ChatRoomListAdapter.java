/*
 * Feeds a list of chat rooms to a list view, with two fixed rows ahead of the rooms: a search bar
 * at position 0 and an add-public-chat-room row at position 1. getCount, getItemViewType and
 * getView all share this layout, so each room shows two positions later than its index in the
 * backing list. The search bar's text field and clear button get a SearchTextWatcher and a
 * SearchClearListener bound to this adapter, so typing filters the rooms through the adapter's own
 * filter.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatRoom;
import com.drasato.cjpc.R;

import java.util.List;

/**
 * 群组和聊天室列表adapter
 *
 */
public class ChatRoomListAdapter extends ArrayAdapter<EMChatRoom> {

    private LayoutInflater inflater;
    /**
     * Read once from resources in the constructor and reused for every add-room row.
     */
    private String addGroupLabel;

    public ChatRoomListAdapter(Context context, int res, List<EMChatRoom> groups) {
        super(context, res, groups);
        inflater = LayoutInflater.from(context);
	    addGroupLabel =  context.getResources().getString(R.string.add_public_chat_room);
    }

    @Override
    public int getCount() {
        // Two extra rows sit on top of the rooms; for example 3 rooms give a count of 5.
        return super.getCount() + 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Each type matches one of the three layouts in getView, which is why getViewTypeCount
        // returns 3 and a recycled view only comes back for a row of the same kind.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
        	return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if (getItemViewType(position) == 0) {
    	    if (convertView == null) {
    	        convertView = inflater.inflate(R.layout.chat_search_bar_with_padding, null);
    	    }
    	    EditText query = (EditText) convertView.findViewById(R.id.query);
    	    ImageButton clearSearch = (ImageButton) convertView.findViewById(R.id.search_clear);
    	    query.addTextChangedListener(new SearchTextWatcher(this,clearSearch));
    	    clearSearch.setOnClickListener(new SearchClearListener(this,query));
        } else if (getItemViewType(position) == 1) {
        	if (convertView == null)
        	    convertView = inflater.inflate(R.layout.chat_row_add_group, null);
        
        	((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.add_public_group);
        	((TextView) convertView.findViewById(R.id.name)).setText(addGroupLabel);
        	convertView.findViewById(R.id.header).setVisibility(View.VISIBLE);
        } else {
            // Room rows subtract the two fixed rows, so position 4 shows the room at index 2.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.chat_row_group, null);
            
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 2).getName());
        }
        return convertView;
    }
}
