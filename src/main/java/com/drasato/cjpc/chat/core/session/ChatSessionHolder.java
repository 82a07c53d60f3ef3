/*
 * A process-wide chat singleton. The first getInstance call builds it, starts the chat SDK with
 * the application context and registers a new-message listener. For each message, that listener
 * decides whether to raise a system notification through the nested Notifier, using the
 * conversation the chat screen reported and the settings from getModel, and it always broadcasts a
 * count refresh. The contact map is cached here, loaded lazily through ContactSaver once a chat
 * user is logged in, and dropped by a successful logout together with the notification count.
 * shownConversation is volatile because the listener reads it without a lock.
 */
package com.drasato.cjpc.chat.core.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.ChatPreferences;
import com.drasato.cjpc.chat.activity.ChatActivity;
import com.drasato.cjpc.chat.db.ContactSaver;
import com.drasato.cjpc.chat.domain.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;

import java.util.Map;

/**
 * Holds the chat session of the running app and the pieces reached through it: the chat settings
 * (getModel), the new-message notifier, the contact list, and logging out of chat.
 */
public class ChatSessionHolder {

    /** Sent when chat messages arrive; the "Me" tab refreshes its unread badge. */
    public static final String ACTION_CHAT_MSG_COUNT = "com.drasato.cjpc.main.service.chat.msgcount";

    /**
     * Created once under the class lock in getInstance and never reset.
     */
    private static ChatSessionHolder instance;

    /**
     * One notifier for the whole process, so its count spans all conversations until reset is
     * called.
     */
    private final Notifier notifier = new Notifier();

    private ChatPreferences model;

    private Map<String, User> contactList;

    /** The conversation (user name or group id) the chat screen shows while it is in front. */
    private volatile String shownConversation;

    /**
     * Synchronized so two threads cannot both build the instance and register the message listener
     * twice. init runs only on the call that creates the instance.
     */
    public static synchronized ChatSessionHolder getInstance() {
        if (instance == null) {
            instance = new ChatSessionHolder();
            instance.init(LLXApplication.getAppContext());
        }
        return instance;
    }

    /** Starts the chat SDK with the app's context and listens for new messages. */
    private void init(Context context) {
        // With no application context, the SDK is not started and no listener is registered.
        if (context == null) {
            return;
        }
        EMChat.getInstance().init(context);
        EMChatManager.getInstance().registerEventListener(new MessageListener());
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** The chat settings. */
    public synchronized ChatPreferences getModel() {
        // Built on first use from the application context and kept afterwards.
        if (model == null) {
            model = new ChatPreferences(LLXApplication.getAppContext());
        }
        return model;
    }

    /** Set by the chat screen while it shows a conversation in front; null when it leaves. */
    public void setShownConversation(String conversation) {
        shownConversation = conversation;
    }

    /**
     * Stores the map itself, not a copy, and callers change it in place. Passing null drops the
     * cache, so the next getContactList reads the device again.
     */
    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    /** The chat contacts, read from the device the first time. */
    public synchronized Map<String, User> getContactList() {
        // Loads only while the SDK has a logged-in user, because ContactSaver names its database
        // after that user. Otherwise it returns whatever is cached, which may be null.
        if (contactList == null && EMChatManager.getInstance().getCurrentUser() != null) {
            contactList = new ContactSaver(LLXApplication.getAppContext()).loadContacts();
        }
        return contactList;
    }

    /**
     * Logs out of chat; on success the contact list and the pending notification are dropped
     * before the callback (which may be null) hears of it.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The wrapper adds cleanup only on success; errors and progress pass through to the
        // caller's callback unchanged.
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Dropping the cache makes the next getContactList read the database of whoever is
                // logged in then.
                setContactList(null);
                notifier.reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * New messages: unless the chat screen shows their conversation, they are notified (when the
     * settings allow), and the unread count is broadcast.
     */
    private final class MessageListener implements EMEventListener {
        @Override
        public void onEvent(EMNotifierEvent event) {
            // Every other SDK event type is ignored.
            if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
                return;
            }
            EMMessage message = (EMMessage) event.getData();
            Context context = LLXApplication.getAppContext();
            // A group message is keyed by its target, the group id, and a single-chat message by
            // its sender. For example, a message from user u1 to group g1 is keyed g1, and a
            // direct message from u1 is keyed u1.
            String conversation = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            // A message for the conversation on screen is neither notified nor counted. The
            // broadcast below still goes out, so badges refresh either way.
            if (!conversation.equals(shownConversation) && getModel().isNotificationEnabled()) {
                notifier.onNewMessage(context, message, getModel());
            }
            // setPackage limits the broadcast to this app's own receivers.
            context.sendBroadcast(new Intent(ACTION_CHAT_MSG_COUNT).setPackage(context.getPackageName()));
        }
    }

    /**
     * New-message notifications: counts what arrived since the user last looked at the app.
     */
    public static class Notifier {

        /**
         * notify and cancel use the same id, so each new message replaces the previous
         * notification instead of adding another.
         */
        static final int NOTIFICATION_ID = 341;
        private static final String CHANNEL = "chat_messages";
        /**
         * The chat screen is named by string. It equals ChatActivity's full class name, so the
         * intent targets that activity.
         */
        private static final String CHAT_SCREEN = "com.drasato.cjpc.chat.activity.ChatActivity";

        /**
         * Messages notified since the last reset. It is shown both in the title and as the
         * notification's number.
         */
        private int notifyCount;

        /** Counts one more message notified while the app was not looked at. */
        public synchronized void onNewMessage() {
            notifyCount++;
        }

        /**
         * Counts the message and shows the chat notification, with sound and vibration as the
         * settings say; tapping it opens the message's conversation.
         */
        synchronized void onNewMessage(Context context, EMMessage message, ChatPreferences settings) {
            // The count rises before the title is built, so the first message after a reset shows
            // 1.
            onNewMessage();
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            // The sender is shown by the "nick" attribute, or by the sender id when that is
            // absent. Any message that is not text is described with the voice-message string.
            String from = message.getStringAttribute("nick", message.getFrom());
            String text = message.getType() == EMMessage.Type.TXT
                    ? ((TextMessageBody) message.getBody()).getMessage() : context.getString(R.string.voice_message);
            Intent open = new Intent().setClassName(context, CHAT_SCREEN)
                    .putExtra("chatType", group ? ChatActivity.CHATTYPE_GROUP : ChatActivity.CHATTYPE_SINGLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A group opens by group id, named from the SDK's local group list, or with no name
            // when the group is not known there. A single chat opens by sender id with the
            // sender's display name.
            if (group) {
                EMGroup known = EMGroupManager.getInstance().getGroup(message.getTo());
                open.putExtra("groupId", message.getTo()).putExtra("userName", known == null ? null : known.getGroupName());
            } else {
                open.putExtra("userId", message.getFrom()).putExtra("userName", from);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From Android 8.0 (API 26) a notification needs a channel. Creating an existing
            // channel again does not duplicate it, so it is done on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.chat_notification_channel),
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            // Example: sound on and vibration off gives DEFAULT_SOUND only. Both off gives 0, so
            // neither default is requested.
            int defaults = 0;
            if (settings.isSoundEnabled()) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (settings.isVibrateEnabled()) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            // Falls back to a platform chat icon when the app has no icon resource. The single
            // pending intent uses request code 0 with FLAG_UPDATE_CURRENT, so it always carries
            // the extras of the latest message and a tap opens that conversation. FLAG_IMMUTABLE
            // is required for pending intents on newer Android versions.
            builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(context.getString(R.string.chat_new_messages, notifyCount))
                    .setContentText(from + ": " + text)
                    .setNumber(notifyCount)
                    .setDefaults(defaults)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            manager.notify(NOTIFICATION_ID, builder.build());
        }

        public synchronized int getNotifyCount() {
            return notifyCount;
        }

        /** Called when a screen comes back to the front: the pending notifications are seen. */
        public synchronized void reset() {
            // Clears the count and removes the shown notification. With no application context,
            // only the count is cleared.
            notifyCount = 0;
            Context context = LLXApplication.getAppContext();
            if (context != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
            }
        }
    }
}
