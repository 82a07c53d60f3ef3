/*
 * Carries a post's new state, with type naming the list it was opened from, so receivers can
 * update the matching row.
 */
package com.drasato.cjpc.event;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * A post (blog) changed: its new state, and the type of the list it was opened from.
 */
public class BlogUpdateEvent extends BaseEvent {
    public int type;
    public StudyCircleItem item;

    public BlogUpdateEvent(int type, StudyCircleItem item) {
        this.type = type;
        this.item = item;
    }
}
