// Stand-in for com.easemob.chat.EMNotifierEvent of the Easemob chat SDK (not served): what the SDK
// tells its event listeners.
package com.easemob.chat;

public class EMNotifierEvent {

    public enum Event {EventNewMessage, EventOfflineMessage, EventReadAck}

    private final Event event;
    private final Object data;

    EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** The message concerned (an EMMessage). */
    public Object getData() {
        return data;
    }
}
