/*
 * Adapter for the group's member grid. It reads isOwner and group from GroupDetailsActivity, so
 * the activity must set those before the grid is drawn, and it writes removeUserId before each
 * removal or blacklist request. Positions 0 to members.size()-1 are members; when the viewer owns
 * the group, one extra cell follows that toggles isInDeleteMode, which GridTouchListener also
 * clears. Removal calls removeMembers directly, while blacklisting goes through a confirm dialog
 * whose result returns to the activity under request code 4.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.imageview.CustomShapeImage;
import com.drasato.cjpc.my.model.PersonInfo;

import java.util.ArrayList;

/**
 * The member grid of the group details. The owner gets one more cell that switches the delete
 * mode: in it a tap on a member removes the member from the group; a long press on a member asks
 * whether to move the member into the group's blacklist (request 4). The owner's own cell is never
 * removable.
 */
class GroupMemberAdapter extends BaseAdapter {

    private final Context context;
    private final GroupDetailsActivity activity;
    private final int layoutRes;
    private final ArrayList<PersonInfo> members;
    boolean isInDeleteMode;

    GroupMemberAdapter(Context context, GroupDetailsActivity activity, int layoutRes, ArrayList<PersonInfo> members) {
        this.context = context;
        this.activity = activity;
        this.layoutRes = layoutRes;
        // A null list becomes an empty one, so no other method needs a null check. A non-null list
        // is kept rather than copied, so the activity's changes show after notifyDataSetChanged.
        this.members = members == null ? new ArrayList<PersonInfo>() : members;
    }

    @Override
    public int getCount() {
        // For example, 5 members and an owner as viewer give 6 cells, with position 5 as the
        // toggle; a non-owner sees 5 cells.
        return members.size() + (activity.isOwner ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The toggle cell has no item, so it returns null.
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled, so every branch below must reset the text, the badge and both
            // listeners.
            convertView = View.inflate(context, layoutRes, null);
        }
        CustomShapeImage avatar = (CustomShapeImage) convertView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        View deleteBadge = convertView.findViewById(R.id.badge_delete);
        if (position == members.size()) {
            // 删除成员模式开关
            avatar.setImageResource(R.drawable.chat_member_minus);
            name.setText(isInDeleteMode ? R.string.chat_member_delete_done : R.string.chat_member_delete);
            deleteBadge.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInDeleteMode = !isInDeleteMode;
                    notifyDataSetChanged();
                }
            });
            // Cleared because a recycled member cell may still carry a blacklist long-press
            // listener.
            convertView.setOnLongClickListener(null);
            return convertView;
        }
        final PersonInfo member = members.get(position);
        ImageLoader.getInstance().displayImage(avatar, member.userPhoto, R.drawable.avatar_default);
        name.setText(member.userName);
        // The creator's cell is never removable, and no cell is removable while group is still
        // null.
        final boolean removable = activity.isOwner && activity.group != null && !member.uuid.equals(activity.group.createId);
        deleteBadge.setVisibility(isInDeleteMode && removable ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInDeleteMode && removable) {
                    // Set before the call, so the activity can tell which member the removal
                    // concerns.
                    activity.removeUserId = member.uuid;
                    activity.removeMembers(member.uuid);
                }
            }
        });
        // Cells that cannot be removed get a null listener, so a long press on them does nothing.
        convertView.setOnLongClickListener(removable ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.removeUserId = member.uuid;
                activity.startActivityForResult(new Intent(activity, AlertDialog.class).putExtra("cancel", true)
                        .putExtra("msg", context.getString(R.string.chat_move_into_blacklist_confirm, member.userName)), 4);
                return true;
            }
        } : null);
        return convertView;
    }
}
