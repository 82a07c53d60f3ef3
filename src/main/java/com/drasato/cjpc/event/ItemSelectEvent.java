/*
 * Reports one pick for a new post. type tells which field the receiver should read: 0 picPaths, 1
 * friend, 2 topic, 3 school; the other fields hold whatever the sender passed.
 */
package com.drasato.cjpc.event;

import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.topic.model.Topic;

import java.util.List;

/**
 * Something was picked for a new post: pictures (type 0), a friend (1), a topic (2) or a school (3).
 */
public class ItemSelectEvent extends BaseEvent {
    public int type;
    public List<String> picPaths;
    public MyFriendInfo friend;
    public Topic topic;
    public SearchResultItem school;

    public ItemSelectEvent(int type, List<String> picPaths, MyFriendInfo friend, Topic topic, SearchResultItem school) {
        this.type = type;
        this.picPaths = picPaths;
        this.friend = friend;
        this.topic = topic;
        this.school = school;
    }
}
