// Stand-in for the Easemob chat server (the cloud behind the chat SDK), which cannot be had: one
// in-memory service per process. The SDK stand-in (com.easemob.chat) talks to it as the client of
// the logged-in user; the app's own server stand-in (stubs/server) talks to it as the real server
// would over Easemob's REST API, so that groups and their members stay in step with the app's group
// endpoints. It keeps chat accounts, groups (members, blacklist, who blocked their messages),
// contact blacklists, messages waiting for users who are not online, and uploaded voice files.
package com.easemob.cloud;

import com.easemob.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatCloud {

    /** A chat account. */
    static final class Account {
        String password;
        String nick;
        final Set<String> blacklist = new LinkedHashSet<String>();
    }

    /** A group as the chat server keeps it. */
    public static final class Group {
        public final String id;
        public String name;
        public String description;
        public String owner;
        public final Set<String> members = new LinkedHashSet<String>();
        /** The group's blacklist: users removed by the owner who cannot come back. */
        public final Set<String> blocked = new LinkedHashSet<String>();
        /** Members who do not want this group's messages. */
        public final Set<String> msgBlockedBy = new HashSet<String>();

        Group(String id) {
            this.id = id;
        }

        Group copy() {
            Group g = new Group(id);
            g.name = name;
            g.description = description;
            g.owner = owner;
            g.members.addAll(members);
            g.blocked.addAll(blocked);
            g.msgBlockedBy.addAll(msgBlockedBy);
            return g;
        }
    }

    /** One message in transit. chatType: 0 single chat, 1 group chat. type: "txt" or "voice". */
    public static final class Message {
        public String msgId;
        public String from;
        public String to;
        public int chatType;
        public String type;
        public String text;
        public String fileUrl;
        public int length;
        public long time;
        public final Map<String, String> attributes = new HashMap<String, String>();
    }

    /** The connection of an online client. */
    public interface Receiver {
        void onMessage(Message message);

        /** The user {@code reader} has read the message {@code msgId} this user sent. */
        void onReadAck(String reader, String msgId);
    }

    /** A failed chat call: an EMError code and a message. */
    public static final class CloudException extends Exception {
        public final int code;

        CloudException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final ChatCloud INSTANCE = new ChatCloud();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /**
     * Messages and read receipts for users who are offline are kept only in this map, in memory,
     * so they are lost when the process ends, whereas the Easemob server stores offline messages.
     */
    private final Map<String, List<Object>> pending = new HashMap<String, List<Object>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Receiver> online = new HashMap<String, Receiver>();
    private int fileSeq;

    public static ChatCloud get() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ accounts

    /** Registers a chat user or sets a new password (what the app's server does on sign-up). */
    public synchronized void registerUser(String username, String password) {
        account(username).password = password;
    }

    /**
     * Checks a login. A user the chat server has never seen is registered with this password at
     * the first login (the app's server registers its users' chat accounts).
     */
    public synchronized void login(String username, String password) throws CloudException {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            throw new CloudException(EMError.INVALID_PASSWORD_USERNAME, "invalid user or password");
        }
        Account account = accounts.get(username);
        // Unlike the Easemob server, which answers a login for an unknown user with an error, a
        // first login here creates the account with the password given.
        if (account == null) {
            account = account(username);
            account.password = password;
        } else if (account.password == null) {
            account.password = password;
        } else if (!account.password.equals(password)) {
            throw new CloudException(EMError.INVALID_PASSWORD_USERNAME, "invalid user or password");
        }
    }

    /** Connects an online client; what waited for the user is handed over at once. */
    public void connect(String username, Receiver receiver) {
        List<Object> waiting;
        synchronized (this) {
            online.put(username, receiver);
            waiting = pending.remove(username);
        }
        if (waiting != null) {
            for (Object o : waiting) {
                hand(receiver, o);
            }
        }
    }

    public synchronized void disconnect(String username) {
        online.remove(username);
    }

    public synchronized void setNick(String username, String nick) {
        account(username).nick = nick;
    }

    public synchronized String getNick(String username) {
        Account a = accounts.get(username);
        return a == null ? null : a.nick;
    }

    public synchronized void addToBlacklist(String username, String other) {
        account(username).blacklist.add(other);
    }

    public synchronized void removeFromBlacklist(String username, String other) {
        account(username).blacklist.remove(other);
    }

    public synchronized List<String> getBlacklist(String username) {
        return new ArrayList<String>(account(username).blacklist);
    }

    private Account account(String username) {
        Account a = accounts.get(username);
        if (a == null) {
            a = new Account();
            accounts.put(username, a);
        }
        return a;
    }

    // ------------------------------------------------------------------ groups (server side)

    public synchronized void createGroup(String groupId, String name, String description, String owner,
                                         List<String> members) {
        // The group id comes from the caller here, whereas the Easemob server assigns the id of a
        // group it creates.
        Group g = new Group(groupId);
        g.name = name;
        g.description = description;
        g.owner = owner;
        g.members.add(owner);
        if (members != null) {
            g.members.addAll(members);
        }
        groups.put(groupId, g);
    }

    /** Adds users to a group; users on the group's blacklist cannot join. */
    public synchronized void addMembers(String groupId, List<String> users) throws CloudException {
        Group g = group(groupId);
        for (String u : users) {
            if (g.blocked.contains(u)) {
                throw new CloudException(EMError.PERMISSION_DENIED, "user is in the group's blacklist");
            }
        }
        g.members.addAll(users);
    }

    /** Removes users from a group; the owner cannot be removed (the owner dissolves the group). */
    public synchronized void removeMembers(String groupId, List<String> users) throws CloudException {
        Group g = group(groupId);
        if (users.contains(g.owner)) {
            throw new CloudException(EMError.PERMISSION_DENIED, "the owner cannot leave the group");
        }
        g.members.removeAll(users);
        g.msgBlockedBy.removeAll(users);
    }

    public synchronized void deleteGroup(String groupId) throws CloudException {
        group(groupId);
        groups.remove(groupId);
    }

    public synchronized void updateGroup(String groupId, String name, String description) throws CloudException {
        Group g = group(groupId);
        if (name != null) {
            g.name = name;
        }
        if (description != null) {
            g.description = description;
        }
    }

    /** A copy of the group, or null when there is none. */
    public synchronized Group getGroup(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : g.copy();
    }

    /** Copies of the groups the user is a member of. */
    public synchronized List<Group> getGroupsOf(String username) {
        List<Group> list = new ArrayList<Group>();
        for (Group g : groups.values()) {
            if (g.members.contains(username)) {
                list.add(g.copy());
            }
        }
        return list;
    }

    private Group group(String groupId) throws CloudException {
        Group g = groupId == null ? null : groups.get(groupId);
        if (g == null) {
            throw new CloudException(EMError.GROUP_NOT_EXISTS, "group does not exist");
        }
        return g;
    }

    // ------------------------------------------------------------------ groups (member side)

    public synchronized void changeGroupName(String user, String groupId, String name) throws CloudException {
        Group g = group(groupId);
        owner(g, user);
        g.name = name;
    }

    public synchronized void blockGroupMessage(String user, String groupId) throws CloudException {
        Group g = group(groupId);
        member(g, user);
        g.msgBlockedBy.add(user);
    }

    public synchronized void unblockGroupMessage(String user, String groupId) throws CloudException {
        Group g = group(groupId);
        member(g, user);
        g.msgBlockedBy.remove(user);
    }

    /** The owner moves a member into the group's blacklist: the member leaves the group. */
    public synchronized void blockUser(String user, String groupId, String other) throws CloudException {
        Group g = group(groupId);
        owner(g, user);
        if (other.equals(g.owner)) {
            throw new CloudException(EMError.PERMISSION_DENIED, "the owner cannot be blocked");
        }
        g.members.remove(other);
        g.msgBlockedBy.remove(other);
        g.blocked.add(other);
    }

    public synchronized void unblockUser(String user, String groupId, String other) throws CloudException {
        Group g = group(groupId);
        owner(g, user);
        g.blocked.remove(other);
    }

    public synchronized List<String> getBlockedUsers(String user, String groupId) throws CloudException {
        Group g = group(groupId);
        owner(g, user);
        return new ArrayList<String>(g.blocked);
    }

    private static void owner(Group g, String user) throws CloudException {
        if (!g.owner.equals(user)) {
            throw new CloudException(EMError.PERMISSION_DENIED, "only the group owner may do this");
        }
    }

    private static void member(Group g, String user) throws CloudException {
        if (!g.members.contains(user)) {
            throw new CloudException(EMError.PERMISSION_DENIED, "not a member of the group");
        }
    }

    // ------------------------------------------------------------------ messages and files

    /**
     * Routes a message: a single chat to its receiver unless the receiver blacklisted the sender;
     * a group message to every member but the sender and those who blocked the group's messages.
     */
    public void send(Message m) throws CloudException {
        List<String> to = new ArrayList<String>();
        synchronized (this) {
            if (m.chatType == 1) {
                Group g = group(m.to);
                member(g, m.from);
                for (String u : g.members) {
                    if (!u.equals(m.from) && !g.msgBlockedBy.contains(u)) {
                        to.add(u);
                    }
                }
            } else {
                if (account(m.to).blacklist.contains(m.from)) {
                    throw new CloudException(EMError.PERMISSION_DENIED, "blocked by the receiver");
                }
                if (!m.to.equals(m.from)) {
                    to.add(m.to);
                }
            }
        }
        for (String u : to) {
            deliver(u, m);
        }
    }

    /** A read receipt for {@code sender}'s message. */
    public void ackRead(String reader, String sender, String msgId) {
        deliver(sender, new String[]{reader, msgId});
    }

    private void deliver(String username, Object item) {
        Receiver r;
        synchronized (this) {
            r = online.get(username);
            if (r == null) {
                List<Object> list = pending.get(username);
                if (list == null) {
                    list = new ArrayList<Object>();
                    pending.put(username, list);
                }
                list.add(item);
                return;
            }
        }
        hand(r, item);
    }

    private static void hand(Receiver r, Object item) {
        if (item instanceof Message) {
            r.onMessage((Message) item);
        } else {
            String[] ack = (String[]) item;
            r.onReadAck(ack[0], ack[1]);
        }
    }

    /** Stores an uploaded file; returns its address on the chat server. */
    public synchronized String upload(byte[] content) {
        String url = "chatfile://" + (++fileSeq);
        files.put(url, content);
        return url;
    }

    public synchronized byte[] download(String url) throws CloudException {
        byte[] content = url == null ? null : files.get(url);
        if (content == null) {
            throw new CloudException(EMError.FILE_NOT_FOUND, "no such file: " + url);
        }
        return content;
    }
}
