package com.drasato.cjpc.chat.adapter;

import com.drasato.cjpc.chat.domain.Group;

/**
 * What a row of the group list asks its screen to do.
 */
public interface GroupAdapterListener {

    /** The user taps "join" on a group they are not in. */
    void onJoinGroup(Group group);

    /** The user taps a group's photo to see its details. */
    void onShowGroupDetails(Group group);
}
