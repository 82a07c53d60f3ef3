/*
 * The response nests the list as respObject.groups, beside BaseResponse's common fields.
 */
package com.drasato.cjpc.chat.domain;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.List;

/**
 * One page of the group chats of a school or topic.
 */
public class GroupListDto extends BaseResponse {

    public GroupList respObject;

    public static class GroupList {
        public List<Group> groups;
    }
}
