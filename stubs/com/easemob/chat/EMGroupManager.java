// Stand-in for com.easemob.chat.EMGroupManager of the Easemob chat SDK (not served): the logged-in
// user's groups on the in-process chat server (com.easemob.cloud.ChatCloud), and the group calls a
// member or the owner makes: block the group's messages, the group blacklist, renaming. The calls
// are synchronous and throw EaseMobException, as the SDK's are.
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.cloud.ChatCloud;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Loads the groups the logged-in user is a member of. */
    public synchronized void loadAllGroups() {
        groups.clear();
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        for (ChatCloud.Group g : ChatCloud.get().getGroupsOf(user)) {
            groups.put(g.id, toGroup(g, user));
        }
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    /** The group as last loaded, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        String user = user();
        ChatCloud.Group g = ChatCloud.get().getGroup(groupId);
        if (g == null) {
            throw new EaseMobException(EMError.GROUP_NOT_EXISTS, "group does not exist");
        }
        EMGroup group = toGroup(g, user);
        synchronized (this) {
            if (g.members.contains(user)) {
                groups.put(groupId, group);
            } else {
                groups.remove(groupId);
            }
        }
        return group;
    }

    public void blockGroupMessage(String groupId) throws EaseMobException {
        try {
            ChatCloud.get().blockGroupMessage(user(), groupId);
        } catch (ChatCloud.CloudException e) {
            throw new EaseMobException(e.code, e.getMessage());
        }
        refresh(groupId);
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        try {
            ChatCloud.get().unblockGroupMessage(user(), groupId);
        } catch (ChatCloud.CloudException e) {
            throw new EaseMobException(e.code, e.getMessage());
        }
        refresh(groupId);
    }

    /** The owner moves a member into the group's blacklist (the member leaves the group). */
    public void blockUser(String groupId, String username) throws EaseMobException {
        try {
            ChatCloud.get().blockUser(user(), groupId, username);
        } catch (ChatCloud.CloudException e) {
            throw new EaseMobException(e.code, e.getMessage());
        }
        refresh(groupId);
    }

    public void unblockUser(String groupId, String username) throws EaseMobException {
        try {
            ChatCloud.get().unblockUser(user(), groupId, username);
        } catch (ChatCloud.CloudException e) {
            throw new EaseMobException(e.code, e.getMessage());
        }
    }

    public List<String> getBlockedUsers(String groupId) throws EaseMobException {
        try {
            return ChatCloud.get().getBlockedUsers(user(), groupId);
        } catch (ChatCloud.CloudException e) {
            throw new EaseMobException(e.code, e.getMessage());
        }
    }

    public void changeGroupName(String groupId, String groupName) throws EaseMobException {
        try {
            ChatCloud.get().changeGroupName(user(), groupId, groupName);
        } catch (ChatCloud.CloudException e) {
            throw new EaseMobException(e.code, e.getMessage());
        }
        refresh(groupId);
    }

    /** Whether the id names a group on the chat server. */
    boolean isGroupId(String id) {
        return ChatCloud.get().getGroup(id) != null;
    }

    private void refresh(String groupId) throws EaseMobException {
        getGroupFromServer(groupId);
    }

    private static String user() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(EMError.UNAUTHORIZED, "not logged in");
        }
        return user;
    }

    private static EMGroup toGroup(ChatCloud.Group g, String user) {
        return new EMGroup(g.id, g.name, g.description, g.owner, new ArrayList<String>(g.members),
                g.msgBlockedBy.contains(user));
    }
}
