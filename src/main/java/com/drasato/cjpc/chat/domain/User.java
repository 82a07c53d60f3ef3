/*
 * A mutable bean with plain getters and setters. username is the key used by both the contact map
 * and ContactSaver's table. nick is the name the list shows. unreadMsgCount is not saved by
 * ContactSaver and lives only in memory; for example, MessageTabFragment sets it to the number of
 * waiting invitations.
 */
package com.drasato.cjpc.chat.domain;

/**
 * A chat contact. Besides real users the contact list holds special rows under fixed user names,
 * such as "item_new_friends" (applications and notifications). The header is the letter the
 * contact list groups the row under.
 */
public class User {

    private String username;
    private String nick;
    private String header;
    private String avatar;
    private int unreadMsgCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** The photo address, if the contact has one. */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
