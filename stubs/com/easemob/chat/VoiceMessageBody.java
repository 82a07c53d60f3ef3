// Stand-in for com.easemob.chat.VoiceMessageBody of the Easemob chat SDK (not served): a recorded
// voice clip, with its file on this device and its address on the chat server.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;
    private final int length;

    /** A clip to send: the recorded file and its length in seconds. */
    public VoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    VoiceMessageBody(String localUrl, String remoteUrl, int length) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getLength() {
        return length;
    }
}
