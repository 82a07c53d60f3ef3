/*
 * Carries the four new-item counts parsed from the request-230 reply. It is Serializable, together
 * with its nested MessageCount, so LLXueService can put it in a broadcast extra.
 */
package com.drasato.cjpc.main.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.io.Serializable;

/**
 * New-item counts of the logged-in user (request 230), sent by LLXueService to the tabs in the
 * "msgCountObj" extra.
 */
public class MessageCountDto extends BaseResponse implements Serializable {

    public MessageCount respObject;

    public static class MessageCount implements Serializable {
        // 学习圈: new posts, and new posts of friends
        public int newBlogCount;

        public int newFriendBlogCount;

        // 发现: new special-column contents, and new activities
        public int newSCContent;

        public int newActivityCount;
    }
}
