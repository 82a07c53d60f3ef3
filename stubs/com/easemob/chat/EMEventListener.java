// Stand-in for com.easemob.chat.EMEventListener of the Easemob chat SDK (not served): receives the
// SDK's events on the main thread.
package com.easemob.chat;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
