/*
 * Updates an ImageFragment's progress views from FileDownloader messages and shows the downloaded
 * file once it finishes; other message kinds are ignored.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drasato.cjpc.common.utils.download.FileDownloader;

import java.io.File;

class DownloadHandler extends Handler {

    final ImageFragment fragment;

    DownloadHandler(final ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == FileDownloader.MSG_FINISHED) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.progressText.setVisibility(View.GONE);
            // Uses the fragment's localPath, which downloadFile set to the cache path it downloads
            // into.
            File file = new File(fragment.localPath);
            fragment.displayLocalFile(file.getAbsolutePath());
        } else if (msg.what == FileDownloader.MSG_PROGRESS) {
            // The percent value comes from the message data and is shown against a fixed maximum
            // of 100.
            int progress = msg.getData().getInt("percent");
            fragment.progressBar.setMax(100);
            fragment.progressBar.setProgress(progress);
            fragment.progressText.setText(progress + "%");
        } else if (msg.what == FileDownloader.MSG_STARTED) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressText.setVisibility(View.VISIBLE);
            fragment.progressText.setText("0%");
        }
    }
}
