/*
 * Touch handler for the hold-to-talk button; one VoiceRecorder is kept across presses. Down checks
 * the record permission on Android 6 and later, stops any voice message that is playing, starts
 * recording and shows the hint. Move swaps the hint text depending on whether the finger is above
 * the button. Up or cancel ends the recording and either discards it or hands the file and its
 * length to ChatActivity.sendVoice.
 */
package com.drasato.cjpc.chat.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.chat.adapter.VoicePlayClickListener;
import com.drasato.cjpc.chat.utils.VoiceRecorder;

import java.io.File;

/**
 * "Hold to talk": recording runs while the button is held; releasing sends the clip, sliding up
 * out of the button and releasing cancels it. Clips shorter than a second are not sent.
 */
class PressToSpeakListener implements View.OnTouchListener {

    final ChatActivity activity;
    private final VoiceRecorder recorder = new VoiceRecorder();

    PressToSpeakListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // The press is dropped rather than waited on, so the user must press again
                    // once permission is granted.
                    activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    return false;
                }
                if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
                    VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                }
                v.setPressed(true);
                // If the recorder fails to start, the button's pressed state is undone and false
                // is returned, so this gesture is not handled further.
                if (!recorder.startRecording(activity)) {
                    v.setPressed(false);
                    Toast.makeText(activity, R.string.recording_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }
                activity.recordingHint.setVisibility(View.VISIBLE);
                activity.recordingText.setText(R.string.move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button, so a negative value means the finger has slid above
                // the button's top edge.
                activity.recordingText.setText(event.getY() < 0 ? R.string.release_to_cancel : R.string.move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                activity.recordingHint.setVisibility(View.INVISIBLE);
                // If recording never started, for example because the down event was refused,
                // there is nothing to end.
                if (!recorder.isRecording()) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
                    recorder.discardRecording();
                    return true;
                }
                // The file is taken before stopRecording, which returns the length; a length below
                // 1 counts as too short and is discarded.
                File file = recorder.getFile();
                int length = recorder.stopRecording();
                if (length < 1 || file == null || !file.exists()) {
                    recorder.discardRecording();
                    Toast.makeText(activity, R.string.the_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                } else {
                    activity.sendVoice(file, length);
                }
                return true;
            default:
                return false;
        }
    }
}
