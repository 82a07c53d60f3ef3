/*
 * Plain holder for the avatar, unread-count, name and header views of one contact row.
 */
package com.drasato.cjpc.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one contact row.
 */
class ContactViewHolder {

    ImageView avatar;
    TextView unreadMsgNumber;
    TextView name;
    TextView header;
}
