/*
 * Shows two kinds of rows from one list of Pending items: friend invites when pType is 1, and
 * activity notices such as mentions, comments and likes for any other type. getItemViewType
 * returns pType. getView inflates and tags a layout for each kind, then hands the item to
 * bindInviteRow or bindPendingRow to fill it. Invite rows with a still-open request get a
 * PendingAcceptListener, which passes the item to the public listener field when the accept button
 * is pressed. setPendings replaces the list and redraws.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.domain.InviteMessage.InviteMesageStatus;
import com.drasato.cjpc.chat.domain.Pending;
import com.drasato.cjpc.chat.utils.SmileUtils;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.keyboard.utils.EmoticonTextParser;
import com.drasato.cjpc.common.utils.ValidationUtils;
import com.drasato.cjpc.common.utils.tweet.MyTextView;
import com.drasato.cjpc.common.utils.tweet.TweetContentRenderer;
import com.drasato.cjpc.common.view.widget.imageview.CustomShapeImage;

import java.util.List;

/**
 * 申请与通知adapter
 *
 */
public class PendingListAdapter extends BaseAdapter {
    private Context context;

    private List<Pending> pendings;
    /**
     * Set by the caller and read by PendingAcceptListener on each accept click.
     */
    public PendingActionListener listener;

    public PendingListAdapter(Context context) {
        this.context = context;
    }

    private void bindPendingRow(Pending pending, PendingViewHolder holder) {
        // Without a photo, the default avatar is set as the background instead of going through
        // ImageLoader.
        if (!TextUtils.isEmpty(pending.createPhoto)) {
            ImageLoader.getInstance().displayImage(holder.avatar, pending.createPhoto, R.drawable.avatar_default);
        } else {
            holder.avatar.setBackgroundResource(R.drawable.avatar_default);
        }
        holder.name.setText(pending.createName);

        // Every notice row starts with the like icon hidden and the comment shown, so a view
        // recycled from a like row does not keep that state.
        holder.praiseIcon.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);

        String commentContent = "";
        // businessType picks the text. 0 uses a fixed mention text, 1 and 2 show the comment body,
        // and 4 swaps the comment for the like icon. 3, 5 and any other value leave the text
        // empty, so the comment view is hidden below.
        switch (pending.businessType) {
            case 0:
                commentContent = "发布动态提到了你";
                break;
            case 1:
                // Types 1 and 2 need pending.comment to be non-null.
                commentContent = pending.comment.content;
                break;
            case 2:
                commentContent = pending.comment.content;
                break;
            case 3:
                break;
            case 4:
                holder.commentText.setVisibility(View.GONE);
                holder.praiseIcon.setVisibility(View.VISIBLE);
                break;
            case 5:
                break;
        }

        if (!TextUtils.isEmpty(commentContent)) {
            // Smileys are converted first, then two emoticon passes each add their spans onto the
            // Spannable returned by the step before.
            Spannable span = SmileUtils.getSmiledText(context, commentContent);
            span = EmoticonTextParser.parseEmoticons(context, holder.commentText, commentContent, span, -2, -2);
            span = EmoticonTextParser.parseEmoticons(context, commentContent, span);
            holder.commentText.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            holder.commentText.setVisibility(View.GONE);
        }

        holder.timeText.setText(pending.createTime);
        // The quoted post is rendered for every notice type.
        TweetContentRenderer.render(context, holder.dynamicText, pending.blog, false);
    }

    private void bindInviteRow(Pending pending, PendingViewHolder holder) {
        String requestText = context.getResources().getString(R.string.Request_to_add_you_as_a_friend);
        String acceptedText = context.getResources().getString(R.string.Has_agreed_to);
        String refusedText = context.getResources().getString(R.string.Has_refused_to);

        if (pending != null) {
            holder.message.setText(pending.reason);
            holder.name.setText(pending.from);
            // Accepted invites show a disabled, greyed-out button.
            if (pending.inviteStatus == InviteMesageStatus.BEAGREED) {
                holder.stateButton.setEnabled(false);
                holder.stateButton.setTextColor(context.getResources().getColor(R.color.app_color_text_black_third));
                holder.stateButton.setBackgroundResource(R.drawable.btn_blue_group_bg_disabled);
                holder.stateButton.setText("已接受");
            } else {
                // Incoming invites and applications get an enabled accept button. For an invite
                // with no reason, the generic request text replaces the empty message.
                if (pending.inviteStatus == InviteMesageStatus.BEINVITEED
                        || pending.inviteStatus == InviteMesageStatus.BEAPPLYED) {
                    holder.stateButton.setVisibility(View.VISIBLE);
                    holder.stateButton.setEnabled(true);

                    holder.stateButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.stateButton.setBackgroundResource(R.drawable.btn_blue_group_bg_normal);
                    holder.stateButton.setText("接受");

                    if (pending.inviteStatus == InviteMesageStatus.BEINVITEED) {
                        if (TextUtils.isEmpty(pending.reason)) {
                            holder.message.setText(requestText);
                        }
                    }
                    //设置点击事件
                    holder.stateButton.setOnClickListener(new PendingAcceptListener(this, pending));
                } else if (pending.inviteStatus == InviteMesageStatus.AGREED) {
                    // AGREED and REFUSED show their status text on a disabled button.
                    holder.stateButton.setText(acceptedText);
                    holder.stateButton.setEnabled(false);
                } else if (pending.inviteStatus == InviteMesageStatus.REFUSED) {
                    holder.stateButton.setText(refusedText);
                    holder.stateButton.setEnabled(false);
                }
            }
        }
    }

    public void setPendings(List<Pending> pendings) {
        this.pendings = pendings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // ValidationUtils decides whether the list counts as empty; if it does, the adapter
        // reports zero rows.
        return ValidationUtils.isListEmpty(pendings) ? 0 : pendings.size();
    }

    @Override
    public Object getItem(int position) {
        return pendings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Pending pending = pendings.get(position);
        // pType doubles as the view type, and the framework expects values from 0 to
        // getViewTypeCount() - 1, so pType should be 0 or 1. A null entry gives -1, the
        // framework's ignore type, so that row is not recycled.
        if (pending != null) return pending.pType;
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PendingViewHolder inviteHolder = null;
        PendingViewHolder pendingHolder = null;

        // The view type decides both the layout to inflate and which holder gets used. A recycled
        // view matches, because the list only hands back views of the same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (1 == type) {
                inviteHolder = new PendingViewHolder();
                convertView = View.inflate(context, R.layout.chat_row_invite_msg, null);

                inviteHolder.avatar = (CustomShapeImage) convertView.findViewById(R.id.avatar);
                inviteHolder.message = (TextView) convertView.findViewById(R.id.message);
                inviteHolder.name = (TextView) convertView.findViewById(R.id.name);
                inviteHolder.stateButton = (Button) convertView.findViewById(R.id.user_state);
                convertView.setTag(inviteHolder);
            } else {
                pendingHolder = new PendingViewHolder();
                convertView = View.inflate(context, R.layout.chat_row_pending, null);

                pendingHolder.avatar = (CustomShapeImage) convertView.findViewById(R.id.avatar);
                pendingHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.praise);
                pendingHolder.dynamicText = (MyTextView) convertView.findViewById(R.id.dynamic);
                pendingHolder.name = (TextView) convertView.findViewById(R.id.name);
                pendingHolder.commentText = (TextView) convertView.findViewById(R.id.comment);
                pendingHolder.timeText = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(pendingHolder);
            }
        } else {
            if (1 == type) {
                inviteHolder = (PendingViewHolder) convertView.getTag();
            } else {
                pendingHolder = (PendingViewHolder) convertView.getTag();
            }
        }

        Pending pending = pendings.get(position);
        if (pending != null) {
            // Binding branches on pType again, so the holder filled above for this type is the one
            // passed on.
            if (1 == pending.pType) {
                bindInviteRow(pending, inviteHolder);
            } else {
                bindPendingRow(pending, pendingHolder);
            }
        }
        return convertView;
    }
}
