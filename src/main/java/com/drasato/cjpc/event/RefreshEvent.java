package com.drasato.cjpc.event;

/**
 * Lists should load again (e.g. after a new post was published).
 */
public class RefreshEvent extends BaseEvent {
}
