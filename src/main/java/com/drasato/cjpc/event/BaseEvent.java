package com.drasato.cjpc.event;

/**
 * Base of the events sent over the event bus; receivers take a BaseEvent and tell them apart by
 * type.
 */
public class BaseEvent {
}
