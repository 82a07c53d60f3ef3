/*
 * Public fields with no logic. It is Serializable with a fixed serialVersionUID, so it can travel
 * in Intents and Bundles.
 */
package com.drasato.cjpc.chat.domain;

import java.io.Serializable;

/**
 * A group chat as the server describes it. groupNo is the group's id on the chat server; inGroup
 * tells whether the logged-in user is a member.
 */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String groupNo;
    public String groupName;
    public String descscription;
    public String groupPhoto;
    public String createId;
    public int userCount;
    public boolean inGroup;
}
