// Stand-in for com.easemob.chat.EMChatRoom of the Easemob chat SDK (not served): a public chat room
// (its id and name).
package com.easemob.chat;

public class EMChatRoom {

    private final String id;
    private final String name;

    public EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, which list filters match against. */
    @Override
    public String toString() {
        return name;
    }
}
