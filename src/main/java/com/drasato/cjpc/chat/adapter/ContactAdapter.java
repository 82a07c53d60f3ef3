/*
 * Shows contacts in a list with section headers and a fast-scroll index built from each user's
 * header value. getView draws a header label only on the first row of a run of equal headers. It
 * draws special entry rows, recognised by reserved user names, with fixed icons. getSections
 * builds the tables that getPositionForSection and getSectionForPosition read, so it has to run
 * before them. A snapshot copy of the user list is refreshed on each notifyDataSetChanged unless
 * updatesPaused is set, and getFilter hands the live list to a ContactFilter made on first use.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.util.EMLog;
import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.domain.User;
import com.drasato.cjpc.chat.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表的 Adapter
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {
    /**
     * When true, notifyDataSetChanged still redraws but leaves snapshot as it was.
     */
    boolean updatesPaused;
    /**
     * Copy of users, taken in the constructor and again on every unpaused notifyDataSetChanged.
     */
    List<User> snapshot;

    private ContactFilter filter;
    /**
     * The same list that was passed to the ArrayAdapter constructor, so changes to it change what
     * the adapter shows.
     */
    List<User> users;
    private int layoutRes;

    private LayoutInflater inflater;
    List<String> sectionHeaders;
    private SparseIntArray sectionStartPositions;
    private SparseIntArray sectionIndexes;

    public ContactAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        layoutRes = resource;
        users = objects;
        snapshot = new ArrayList<User>();
        snapshot.addAll(users);
        inflater = LayoutInflater.from(context);
    }

    public User getUser(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Filter getFilter() {
        // Created on first call and reused afterwards, bound to the users list.
        if (filter == null)
            filter = new ContactFilter(this, users);
        return filter;
    }

    @Override
    public User getItem(int position) {
        return getUser(position);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads the table that getSections fills; an index missing from it gives 0, the
        // SparseIntArray default.
        return sectionStartPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexes.get(position);
    }

    @Override
    public Object[] getSections() {
        // Rebuilds both tables on each call. Position 0 is always its own section under the search
        // header. From position 1 on, a new section starts whenever a user's header differs from
        // the last section's header. For example, headers A, A, B at positions 1 to 3 give
        // sections [search, A, B] starting at 0, 1 and 3. Positions 1 and 2 then map to section 1
        // and position 3 to section 2.
        sectionStartPositions = new SparseIntArray();
        sectionIndexes = new SparseIntArray();
        int count = getCount();
        sectionHeaders = new ArrayList<String>();
        sectionHeaders.add(getContext().getString(R.string.search_header));
        sectionStartPositions.put(0, 0);
        sectionIndexes.put(0, 0);
        for (int i = 1; i < count; i++) {
            String header = getUser(i).getHeader();
            EMLog.d("ContactAdapter", "contactadapter getsection getHeader:" + header + " name:" + getUser(i).getUsername());
            int indexOfLastSection = sectionHeaders.size() - 1;
            if (sectionHeaders.get(indexOfLastSection) != null && !sectionHeaders.get(indexOfLastSection).equals(header)) {
                sectionHeaders.add(header);
                indexOfLastSection++;
                sectionStartPositions.put(indexOfLastSection, i);
            }
            sectionIndexes.put(i, indexOfLastSection);
        }
        return sectionHeaders.toArray(new String[sectionHeaders.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadMsgNumber = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final User user = getUser(position);
        if (user == null) {
            Log.d("ContactAdapter", "" + position);
        }
        final String username = user.getUsername();
        String header = user.getHeader();
        // The header shows on the first row and on any row whose header differs from the row
        // above. A null header also takes this branch and is then hidden as empty.
        if (position == 0 || header == null || !header.equals(getUser(
                position - 1).getHeader())) {
            if (TextUtils.isEmpty(header)) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(header);
            }
        } else {
            holder.header.setVisibility(View.GONE);
        }


        // 显示申请与通知item
        if (username.equals("item_new_friends")) {
            holder.name.setText(user.getNick());
            holder.avatar.setImageResource(R.drawable.new_friends_icon);
            if (user.getUnreadMsgCount() > 0) {
                // 显示小红点
                holder.unreadMsgNumber.setVisibility(View.VISIBLE);
            } else {
                holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
            }
        } else if (username.equals("item_groups")) {
            // 群聊item
            holder.name.setText(user.getNick());
            holder.avatar.setImageResource(R.drawable.groups_icon);
            holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
        } else if (username.equals("item_chatroom")) {
            holder.name.setText(user.getNick());
            holder.avatar.setImageResource(R.drawable.groups_icon);
            holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
        } else if (username.equals("item_robots")) {
            // 机器人item
            holder.name.setText(user.getNick());
            holder.avatar.setImageResource(R.drawable.groups_icon);
            holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
        } else {
            // The user name is the chat id; the nick is what people know the contact by.
            holder.name.setText(TextUtils.isEmpty(user.getNick()) ? username : user.getNick());
            // Ordinary contacts get their avatar from AvatarLoader, keyed by user name.
            AvatarLoader.load(getContext(), username, holder.avatar);
            // The null check lets the adapter work with a row layout that has no unread_msg_number
            // view.
            if (holder.unreadMsgNumber != null) {
                holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!this.updatesPaused) {
            // Resynchronises the snapshot with users after the base class has redrawn.
            snapshot.clear();
            snapshot.addAll(users);
        }
    }
}
