/*
 * Fetches a voice message's file on a background thread through the chat manager. It then redraws
 * the listener's adapter on the UI thread so the row shows the new message state.
 */
package com.drasato.cjpc.chat.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class VoiceMessageFetchTask extends AsyncTask<Void, Void, Void> {

    final VoicePlayClickListener voicePlayer;

    VoiceMessageFetchTask(VoicePlayClickListener voicePlayer) {
        this.voicePlayer = voicePlayer;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // download voice file
        EMChatManager.getInstance().asyncFetchMessage(voicePlayer.message);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        voicePlayer.adapter.notifyDataSetChanged();
    }
}
