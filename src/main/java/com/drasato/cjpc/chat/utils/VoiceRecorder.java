/*
 * Wraps one MediaRecorder at a time. startRecording opens a new timestamped file under the app's
 * chat_voice folder and starts recording, stopRecording ends it and reports its length, and
 * discardRecording also deletes the file. A non-null recorder is what marks a clip as in progress.
 */
package com.drasato.cjpc.chat.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip (AMR) into the app's files.
 */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /** Starts a new clip; false when the microphone cannot be used. */
    public boolean startRecording(Context context) {
        // Any clip still running is ended first, so its recorder is released before a new one
        // replaces it. That clip's file stays on disk but is no longer referenced here.
        stopRecording();
        File dir = new File(context.getFilesDir(), "chat_voice");
        dir.mkdirs();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // On failure the recorder is released and set to null, so isRecording is false, even
            // though file already names the new path.
            release();
            return false;
        } catch (RuntimeException e) {
            release();
            return false;
        }
        startTime = System.currentTimeMillis();
        return true;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Stops the clip; returns its length in whole seconds (0 when nothing was recorded). */
    public int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio arrived
        }
        release();
        // The length is truncated to whole seconds, so stopping 2999 ms after the start gives 2.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /** Stops and deletes the clip being recorded. */
    public void discardRecording() {
        stopRecording();
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public File getFile() {
        return file;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
