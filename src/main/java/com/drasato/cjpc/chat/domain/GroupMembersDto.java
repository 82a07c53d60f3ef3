/*
 * Nested response: respObject carries the Group, the creator's PersonInfo and the members as an
 * ArrayList of PersonInfo.
 */
package com.drasato.cjpc.chat.domain;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.my.model.PersonInfo;

import java.util.ArrayList;

/**
 * A group's details: the group, its creator and its members.
 */
public class GroupMembersDto extends BaseResponse {

    public GroupMembers respObject;

    public static class GroupMembers {
        public Group group;
        public PersonInfo groupCreate;
        public ArrayList<PersonInfo> users;
    }
}
