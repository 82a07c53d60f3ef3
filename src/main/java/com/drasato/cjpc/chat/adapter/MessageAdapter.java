/*
 * Renders the messages of one chat SDK conversation, found by the constructor's username and by
 * whether the owning ChatActivity is in group mode. Nothing shows until refresh is called. Each
 * row picks a received or sent layout and shows a timestamp only after a long enough gap. It then
 * fills in text or voice content and, for sent messages, the progress and failure marks. Voice
 * rows hand playback to VoicePlayClickListener and read ChatActivity.playMsgId, so the playing
 * animation survives redraws.
 */
package com.drasato.cjpc.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.activity.ChatActivity;
import com.drasato.cjpc.chat.utils.SmileUtils;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.view.widget.uitableview.BadgeView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of one conversation: received ones on the left (with the sender's name in a group
 * chat), sent ones on the right with their sending state. Text shows with its smileys; a voice
 * message shows its length and plays on a tap, received clips not yet heard carry a red dot.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000). A longer gap between consecutive
     * messages shows a new timestamp.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final ChatActivity activity;
    private final String username;
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    public MessageAdapter(ChatActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    /** Reads the conversation again and redraws. */
    public void refresh() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(username,
                activity.getChatType() == ChatActivity.CHATTYPE_GROUP);
        // The SDK's message list replaces the old one outright, and getView reads positions
        // straight from it.
        messages = conversation.getAllMessages();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type per layout, so the list view only hands back a convertView inflated from the
        // layout that matches the row's direction. getView inflates by direction only when
        // convertView is null and relies on this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the layout choice in getView: 0 for received, 1 for every other
        // direction, which gets the sent layout.
        return getItem(position).direct == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        boolean received = message.direct == EMMessage.Direct.RECEIVE;
        if (convertView == null) {
            convertView = View.inflate(activity, received ? R.layout.chat_row_received_message : R.layout.chat_row_sent_message, null);
        }
        TextView time = (TextView) convertView.findViewById(R.id.timestamp);
        // The first row always shows its time. Example: messages at 10:00 and 10:06 differ by
        // 360000 ms, more than TIME_GAP, so the second shows its time. At 10:04, or at exactly
        // 10:05 since the test is strict, it stays hidden.
        if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
            time.setVisibility(View.VISIBLE);
            time.setText(DateFormat.format("MM-dd HH:mm", new Date(message.getMsgTime())));
        } else {
            time.setVisibility(View.GONE);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
        // Passes the message's "avatar" attribute, or null when it has none, along with the
        // default avatar drawable.
        ImageLoader.getInstance().displayImage(avatar, message.getStringAttribute("avatar", null), R.drawable.avatar_default);
        TextView nick = (TextView) convertView.findViewById(R.id.tv_userid);
        // The null check lets a layout without tv_userid work. When the view exists, the name
        // shows only in group chats and falls back to the sender id when the message has no "nick"
        // attribute.
        if (nick != null) {
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            nick.setVisibility(group ? View.VISIBLE : View.GONE);
            nick.setText(message.getStringAttribute("nick", message.getFrom()));
        }

        TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        View voice = convertView.findViewById(R.id.ll_voice);
        // Every message that is not text is treated as voice, and bindVoice casts its body to
        // VoiceMessageBody.
        if (message.getType() == EMMessage.Type.TXT) {
            content.setVisibility(View.VISIBLE);
            voice.setVisibility(View.GONE);
            content.setText(SmileUtils.getSmiledText(activity, ((TextMessageBody) message.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
        } else {
            content.setVisibility(View.GONE);
            voice.setVisibility(View.VISIBLE);
            bindVoice(convertView, message, received);
        }

        // Only sent rows look up the progress and failure views.
        if (!received) {
            View sending = convertView.findViewById(R.id.pb_sending);
            View failed = convertView.findViewById(R.id.msg_status);
            // Both are set on every bind because rows are recycled. A message that is neither in
            // progress nor failed hides both.
            sending.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind, so the tap always hands the message now in
            // the row to activity.send.
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重发
                    activity.send(message);
                }
            });
        }
        return convertView;
    }

    /**
     * Fills the voice part of a row. The length is followed by a double quote, so 12 shows as 12".
     * It also sets the icon and the unread dot.
     */
    private void bindVoice(View row, EMMessage message, boolean received) {
        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
        ImageView voiceIcon = (ImageView) row.findViewById(R.id.iv_voice);
        TextView length = (TextView) row.findViewById(R.id.tv_length);
        BadgeView unread = (BadgeView) row.findViewById(R.id.iv_unread_voice);
        length.setText(body.getLength() + "\"");
        // Only the message whose id equals activity.playMsgId, while playback runs, gets the
        // animated icon. Every other row gets the static frame, so a recycled row never keeps a
        // stale animation.
        if (VoicePlayClickListener.isPlaying && message.getMsgId().equals(activity.playMsgId)) {
            voiceIcon.setImageResource(received ? R.anim.voice_from_icon : R.anim.voice_to_icon);
            ((AnimationDrawable) voiceIcon.getDrawable()).start();
        } else {
            voiceIcon.setImageResource(received ? R.drawable.chatfrom_voice_playing_f3 : R.drawable.chatto_voice_playing_f3);
        }
        // The null check lets a layout without the badge work. INVISIBLE, unlike GONE, keeps the
        // dot's space, so the row's width does not change when the clip is heard.
        if (unread != null) {
            unread.setVisibility(received && !message.isListened() ? View.VISIBLE : View.INVISIBLE);
        }
        // A new listener on every bind, so the tap always refers to the message and icon now in
        // this row.
        row.findViewById(R.id.ll_voice).setOnClickListener(
                new VoicePlayClickListener(message, voiceIcon, unread, this, activity, username));
    }
}
