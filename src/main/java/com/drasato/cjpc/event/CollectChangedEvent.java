package com.drasato.cjpc.event;

/**
 * The user's favourites changed.
 */
public class CollectChangedEvent extends BaseEvent {
}
