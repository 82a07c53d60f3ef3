/*
 * Binds a list of Group objects to rows inflated from chat_row_group_list, and reuses a recycled
 * row whenever the list view passes one in. The screen supplies data through setGroups and reacts
 * to taps through a GroupAdapterListener given to setListener. The adapter keeps no other state,
 * so a position is simply an index into the list.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.CustomShapeImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats of a school or topic: photo, name, members and description. Groups the user is
 * not in carry a join button; the photo opens the group's details.
 */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null: it starts empty and setGroups turns a null argument into an empty list, so
     * getCount works before any data arrives. The list passed in is stored as is, not copied, so
     * later changes to it need another notifyDataSetChanged.
     */
    private List<Group> groups = new ArrayList<Group>();
    private GroupAdapterListener listener;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GroupAdapterListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups == null ? new ArrayList<Group>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Group getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setGroups brings a different
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_row_group_list, null);
        }
        // Final so the two click listeners below capture this row's group. Both listeners are
        // replaced on every bind, so a recycled row never acts on the group it showed before.
        final Group group = getItem(position);
        CustomShapeImage photo = (CustomShapeImage) convertView.findViewById(R.id.iv_group_photo);
        ImageLoader.getInstance().displayImage(photo, group.groupPhoto, R.drawable.ph_group_118_118);
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(group.groupName);
        ((TextView) convertView.findViewById(R.id.tv_group_count)).setText(group.userCount + "/200");
        ((TextView) convertView.findViewById(R.id.tv_group_desc)).setText(group.descscription);
        Button join = (Button) convertView.findViewById(R.id.btn_join_group);
        // Both branches set the visibility because rows are recycled: a row reused from a member
        // group would otherwise keep its button hidden.
        join.setVisibility(group.inGroup ? View.GONE : View.VISIBLE);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap;
                // with none set, the tap does nothing.
                if (listener != null) {
                    listener.onJoinGroup(group);
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowGroupDetails(group);
                }
            }
        });
        return convertView;
    }
}
