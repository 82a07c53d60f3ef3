/*
 * When a voice clip finishes, releases the shared player and resets its owning listener's icon and
 * playing state.
 */
package com.drasato.cjpc.chat.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoicePlayClickListener voicePlayer;

    PlaybackCompletionListener(VoicePlayClickListener voicePlayer) {
        this.voicePlayer = voicePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        voicePlayer.mediaPlayer.release();
        // Clearing the field first makes stopPlayVoice skip stopping and releasing the player that
        // was already released.
        voicePlayer.mediaPlayer = null;
        voicePlayer.stopPlayVoice(); // stop animation
    }
}
