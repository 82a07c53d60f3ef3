// Stand-in for com.easemob.chat.EMGroup of the Easemob chat SDK (not served): a chat group as the
// logged-in user last loaded it from the chat server.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;
    private final boolean msgBlocked;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members,
            boolean msgBlocked) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = members;
        this.msgBlocked = msgBlocked;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public int getAffiliationsCount() {
        return members.size();
    }

    /** Whether the logged-in user has blocked this group's messages. */
    public boolean getMsgBlocked() {
        return msgBlocked;
    }
}
