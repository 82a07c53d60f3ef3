// Stand-in for com.easemob.chat.EMChatOptions of the Easemob chat SDK (not served): the chat
// options the SDK keeps (new-message notices, sound, vibration, speaker, chat-room owner leaving).
package com.easemob.chat;

/**
 * Keeps each option in a plain field, true until set; setting one changes only what its getter
 * returns.
 */
public class EMChatOptions {

    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;
    private boolean chatroomOwnerLeaveAllowed = true;

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNoticeBySound(boolean enable) {
        noticeBySound = enable;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticedByVibrate(boolean enable) {
        noticedByVibrate = enable;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setUseSpeaker(boolean enable) {
        useSpeaker = enable;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void allowChatroomOwnerLeave(boolean allow) {
        chatroomOwnerLeaveAllowed = allow;
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return chatroomOwnerLeaveAllowed;
    }
}
