/*
 * The friend-list reply: respObject wraps the friends list. That list starts empty, so a freshly
 * made wrapper never holds a null list.
 */
package com.drasato.cjpc.my.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:好友列表返回实体模型
 */
public class MyFriendsResulDto extends BaseResponse {

    public MyFriendsRespObject respObject;

    public class MyFriendsRespObject {
        public List<MyFriendInfo> friends = new ArrayList<MyFriendInfo>();
    }
}
