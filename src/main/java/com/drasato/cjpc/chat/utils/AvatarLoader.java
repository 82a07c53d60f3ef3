/*
 * Looks the username up in the session's contact list and passes that contact's avatar to the
 * shared ImageLoader, with the default avatar drawable as the fallback.
 */
package com.drasato.cjpc.chat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.chat.domain.User;
import com.drasato.cjpc.common.image.ImageLoader;

import java.util.Map;

/**
 * Shows a chat user's avatar: the contact's photo when the contact list has one, else the default
 * avatar.
 */
public class AvatarLoader {

    public static void load(Context context, String username, ImageView imageView) {
        Map<String, User> contacts = ChatSessionHolder.getInstance().getContactList();
        // When there is no contact list yet, or the name is unknown, the avatar passed on is null.
        User user = contacts == null ? null : contacts.get(username);
        ImageLoader.getInstance().displayImage(imageView, user == null ? null : user.getAvatar(), R.drawable.avatar_default);
    }
}
