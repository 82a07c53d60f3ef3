package com.drasato.cjpc.event;

/**
 * The publish screen was closed.
 */
public class PublishClosedEvent extends BaseEvent {
}
