// Stand-in for com.easemob.chat.EMChatManager of the Easemob chat SDK (not served): the chat client
// of this device. It logs the user into the in-process chat server (com.easemob.cloud.ChatCloud),
// keeps each user's conversations in memory (the SDK's local store), sends and receives text and
// voice messages and read receipts, and tells its listeners. Asynchronous calls run on a worker
// thread; their callbacks and all events come on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.cloud.ChatCloud;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-client");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The local store: each user's conversations, kept after logout as the SDK's database is. */
    private final Map<String, Hashtable<String, EMConversation>> store = new Hashtable<String, Hashtable<String, EMConversation>>();
    private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
    private EMChatOptions options = new EMChatOptions();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ session

    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatCloud.get().login(username, password);
                } catch (ChatCloud.CloudException e) {
                    error(callback, e.code, e.getMessage());
                    return;
                }
                String previous = currentUser;
                if (previous != null && !previous.equals(username)) {
                    ChatCloud.get().disconnect(previous);
                }
                currentUser = username;
                ChatCloud.get().connect(username, new Receiver(username));
                // the groups of the user are restored with the session
                EMGroupManager.getInstance().loadAllGroups();
                EMChat.getInstance().saveSession(username, password);
                success(callback);
            }
        });
    }

    /** Logs out; unbindDeviceToken stops offline push to this device (nothing to unbind here). */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String user = currentUser;
                if (user != null) {
                    ChatCloud.get().disconnect(user);
                }
                currentUser = null;
                EMChat.getInstance().saveSession(null, null);
                success(callback);
            }
        });
    }

    public void logout(EMCallBack callback) {
        logout(true, callback);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        // True whenever a user is logged in, since nothing here can drop the link, unlike the SDK,
        // where this reports the live connection to the server and can be false while the user
        // stays logged in.
        return currentUser != null;
    }

    /** Loads the logged-in user's conversations from the local store. */
    public void loadAllConversations() {
        // Only makes sure the user's table exists; nothing is read from storage, unlike the SDK,
        // which loads the conversations from its local database.
        conversations();
    }

    /** Sets the nick shown in offline pushes; false when nobody is logged in. */
    public boolean updateCurrentUserNick(String nick) {
        String user = currentUser;
        if (user == null) {
            return false;
        }
        ChatCloud.get().setNick(user, nick);
        return true;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void setChatOptions(EMChatOptions options) {
        this.options = options;
    }

    // ------------------------------------------------------------------ conversations

    /** The logged-in user's conversations, by user name or group id. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations();
    }

    /** The conversation with a user or in a group, created empty when there is none. */
    public EMConversation getConversation(String username) {
        return conversation(username, EMGroupManager.getInstance().isGroupId(username));
    }

    public EMConversation getConversation(String username, boolean isGroup) {
        return conversation(username, isGroup);
    }

    /** Deletes the conversation's messages from this device. */
    public boolean clearConversation(String username) {
        EMConversation c = conversations().get(username);
        if (c == null) {
            return false;
        }
        c.clear();
        return true;
    }

    public int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : conversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    private synchronized Hashtable<String, EMConversation> conversations() {
        String user = currentUser == null ? "" : currentUser;
        Hashtable<String, EMConversation> c = store.get(user);
        if (c == null) {
            c = new Hashtable<String, EMConversation>();
            store.put(user, c);
        }
        return c;
    }

    private synchronized EMConversation conversation(String username, boolean group) {
        Hashtable<String, EMConversation> all = conversations();
        EMConversation c = all.get(username);
        if (c == null) {
            c = new EMConversation(username, group);
            all.put(username, c);
        }
        return c;
    }

    // ------------------------------------------------------------------ messages

    /** Sends a message; a voice clip is uploaded first. The message's status follows the outcome. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        conversation(message.to, message.getChatType() == EMMessage.ChatType.GroupChat).addMessage(message);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (currentUser == null) {
                    message.status = EMMessage.Status.FAIL;
                    error(callback, EMError.UNAUTHORIZED, "not logged in");
                    return;
                }
                ChatCloud.Message m = new ChatCloud.Message();
                m.msgId = message.msgId;
                m.from = message.from;
                m.to = message.to;
                m.chatType = message.getChatType() == EMMessage.ChatType.GroupChat ? 1 : 0;
                m.time = message.msgTime;
                m.attributes.putAll(message.attributes);
                try {
                    if (message.getType() == EMMessage.Type.VOICE) {
                        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
                        // onProgress is never called, even while a voice clip uploads, unlike the
                        // SDK, which reports upload progress for file messages.
                        body.remoteUrl = ChatCloud.get().upload(Files.readAllBytes(new File(body.getLocalUrl()).toPath()));
                        m.type = "voice";
                        m.fileUrl = body.remoteUrl;
                        m.length = body.getLength();
                    } else {
                        m.type = "txt";
                        m.text = ((TextMessageBody) message.getBody()).getMessage();
                    }
                    ChatCloud.get().send(m);
                } catch (ChatCloud.CloudException e) {
                    message.status = EMMessage.Status.FAIL;
                    error(callback, e.code, e.getMessage());
                    return;
                } catch (IOException e) {
                    message.status = EMMessage.Status.FAIL;
                    error(callback, EMError.FILE_NOT_FOUND, String.valueOf(e.getMessage()));
                    return;
                }
                message.status = EMMessage.Status.SUCCESS;
                success(callback);
            }
        });
    }

    /** Downloads a received voice clip again (after a failed download). */
    public void asyncFetchMessage(EMMessage message) {
        // Runs the download on the caller's thread and returns when it is done, unlike the SDK's
        // asyncFetchMessage, which returns at once and downloads in the background.
        download(message);
    }

    /** Tells the sender that this user has read its message. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        String user = currentUser;
        if (user == null) {
            throw new EaseMobException(EMError.UNAUTHORIZED, "not logged in");
        }
        ChatCloud.get().ackRead(user, from, msgId);
    }

    /** Marks a received voice clip as listened to. */
    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void download(EMMessage message) {
        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
        message.status = EMMessage.Status.INPROGRESS;
        try {
            byte[] content = ChatCloud.get().download(body.getRemoteUrl());
            FileOutputStream out = new FileOutputStream(body.getLocalUrl());
            try {
                out.write(content);
            } finally {
                out.close();
            }
            message.status = EMMessage.Status.SUCCESS;
        } catch (ChatCloud.CloudException e) {
            message.status = EMMessage.Status.FAIL;
        } catch (IOException e) {
            message.status = EMMessage.Status.FAIL;
        }
    }

    private void post(final EMNotifierEvent event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<EMEventListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<EMEventListener>(listeners);
                }
                for (EMEventListener l : copy) {
                    l.onEvent(event);
                }
            }
        });
    }

    private void success(final EMCallBack callback) {
        if (callback != null) {
            // Callbacks are posted to the main thread here, unlike the SDK, which calls them on
            // its own thread.
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    private void error(final EMCallBack callback, final int code, final String message) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message);
                }
            });
        }
    }

    /** The connection of a logged-in user to the chat server. */
    private final class Receiver implements ChatCloud.Receiver {
        private final String username;

        Receiver(String username) {
            this.username = username;
        }

        @Override
        public void onMessage(ChatCloud.Message m) {
            if (!username.equals(currentUser)) {
                return;
            }
            boolean group = m.chatType == 1;
            EMMessage message = new EMMessage("voice".equals(m.type) ? EMMessage.Type.VOICE : EMMessage.Type.TXT);
            message.direct = EMMessage.Direct.RECEIVE;
            message.msgId = m.msgId;
            message.from = m.from;
            message.to = m.to;
            message.msgTime = m.time;
            message.unread = true;
            message.attributes.putAll(m.attributes);
            message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
            if (message.getType() == EMMessage.Type.VOICE) {
                File local = new File(EMChat.getInstance().voiceDir(), m.msgId + ".amr");
                message.addBody(new VoiceMessageBody(local.getAbsolutePath(), m.fileUrl, m.length));
                download(message);
            } else {
                message.addBody(new TextMessageBody(m.text));
                message.status = EMMessage.Status.SUCCESS;
            }
            // A group conversation is kept under the group id, a single chat under the sender.
            conversation(group ? m.to : m.from, group).addMessage(message);
            post(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
        }

        @Override
        public void onReadAck(String reader, String msgId) {
            if (!username.equals(currentUser)) {
                return;
            }
            EMConversation c = conversations().get(reader);
            EMMessage m = c == null ? null : c.getMessage(msgId);
            if (m != null) {
                m.isAcked = true;
                post(new EMNotifierEvent(EMNotifierEvent.Event.EventReadAck, m));
            }
        }
    }
}
