package com.drasato.cjpc.common.byakugallery.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drasato.cjpc.common.utils.download.FileDownloader;

import java.io.File;

class SaveResultHandler extends Handler {

    final ImagePagerActivity activity;

    SaveResultHandler(final ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // MSG_FINISHED marks a finished download, as in DownloadHandler; obj is the
        // downloaded file. The media scan broadcast makes the saved file show in the gallery.
        if (msg.what == FileDownloader.MSG_FINISHED) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File((String) msg.obj)));
            activity.sendBroadcast(intent);
            Toast.makeText(activity, "图片已成功保存到相册", Toast.LENGTH_SHORT).show();
        }
    }
}
