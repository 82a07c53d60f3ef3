/*
 * Each getter reads one boolean key from a single private SharedPreferences file and falls back to
 * true when the key was never written. Each setter writes one key and commits it on its own.
 */
package com.drasato.cjpc.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings of the notice-settings page, kept on the device: new-message notices, their
 * sound and vibration, playing voice through the speaker, and whether a chat-room owner may leave.
 * Every setting is on until the user turns it off.
 */
public class ChatPreferences {

    /**
     * These key strings are what is stored on the device; renaming one makes existing users fall
     * back to its default of true.
     */
    private static final String FILE = "chat_preferences";
    private static final String NOTIFICATION = "notification";
    private static final String SOUND = "sound";
    private static final String VIBRATE = "vibrate";
    private static final String SPEAKER = "speaker";
    private static final String CHATROOM_OWNER_LEAVE = "chatroom_owner_leave";

    private final SharedPreferences prefs;

    public ChatPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every instance opens the same
        // file, so two instances see each other's writes.
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean(NOTIFICATION, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        // commit() writes synchronously and blocks the caller until the value is stored; its
        // boolean result is not checked here or in the other setters.
        prefs.edit().putBoolean(NOTIFICATION, enabled).commit();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(SOUND, true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(SOUND, enabled).commit();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean(VIBRATE, true);
    }

    public void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean(VIBRATE, enabled).commit();
    }

    public boolean isSpeakerEnabled() {
        return prefs.getBoolean(SPEAKER, true);
    }

    public void setSpeakerEnabled(boolean enabled) {
        prefs.edit().putBoolean(SPEAKER, enabled).commit();
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return prefs.getBoolean(CHATROOM_OWNER_LEAVE, true);
    }

    public void setChatroomOwnerLeaveAllowed(boolean allowed) {
        prefs.edit().putBoolean(CHATROOM_OWNER_LEAVE, allowed).commit();
    }
}
