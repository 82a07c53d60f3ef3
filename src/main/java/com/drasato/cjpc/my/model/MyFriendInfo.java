/*
 * One entry of MyFriendsResulDto's friends list. MyFriendsItemView shows it with userPhoto as the
 * avatar and userName as the name.
 */
package com.drasato.cjpc.my.model;

import java.io.Serializable;

/**
 * One friend of the user. userId is the friend's own user id; it also names the relation when the
 * friend is deleted.
 */
public class MyFriendInfo implements Serializable {

    public String userId;
    public String userName;
    public String userPhoto;
    public int level;
    // 0代表可以删除，1代表不能删除
    public int isNotDel;
}
