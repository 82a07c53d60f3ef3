// Stand-in for com.easemob.chat.EMMessage of the Easemob chat SDK (not served): one chat message,
// sent or received, with its state (status, read receipt, listened-to for voice clips).
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {TXT, VOICE}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum ChatType {Chat, GroupChat}

    public Direct direct;
    public Status status = Status.CREATE;
    /** For a received message: a read receipt was sent. For a sent one: the receiver read it. */
    public boolean isAcked;

    String msgId;
    String from;
    String to;
    long msgTime;
    boolean unread;
    boolean listened;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    final Map<String, String> attributes = new HashMap<String, String>();

    EMMessage(Type type) {
        this.type = type;
    }

    /** A new message from the logged-in user; setReceipt names whom it goes to. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.SEND;
        m.msgId = UUID.randomUUID().toString();
        m.from = EMChatManager.getInstance().getCurrentUser();
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isListened() {
        return listened;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String v = attributes.get(name);
        return v == null ? defaultValue : v;
    }
}
