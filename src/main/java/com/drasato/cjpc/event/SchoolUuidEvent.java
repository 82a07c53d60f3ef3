/*
 * Carries the uuid of the school that was picked.
 */
package com.drasato.cjpc.event;

/**
 * A school was picked; carries its uuid.
 */
public class SchoolUuidEvent extends BaseEvent {
    public String uuid;

    public SchoolUuidEvent(String uuid) {
        this.uuid = uuid;
    }
}
