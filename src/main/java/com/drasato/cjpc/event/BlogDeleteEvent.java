/*
 * Announces a deleted post by its blogId so receivers can drop it.
 */
package com.drasato.cjpc.event;

/**
 * A post (blog) was deleted.
 */
public class BlogDeleteEvent extends BaseEvent {
    public String blogId;

    public BlogDeleteEvent(String blogId) {
        this.blogId = blogId;
    }
}
