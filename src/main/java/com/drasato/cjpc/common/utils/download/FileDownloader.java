/*
 * A FileDownloader is built with a URL, a destination and a Handler, and start runs download on a
 * thread of its own. Bytes go to a ".part" file beside the destination, and only a complete copy
 * is renamed over the target. Every status is a Handler message sent from that thread, so the
 * Handler's looper decides where callers receive them.
 */
package com.drasato.cjpc.common.utils.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 在后台线程把 URL 下载到本地文件，并把进度发给 Handler：
 * what 1 开始，3 进度（data 中 int "percent"），2 完成（obj 为本地路径），-1 失败（不留下半截文件）。
 */
public class FileDownloader {

    public static final int MSG_STARTED = 1;
    public static final int MSG_FINISHED = 2;
    public static final int MSG_PROGRESS = 3;
    public static final int MSG_FAILED = -1;

    private final URL url;
    private final String localPath;
    private final Handler handler;

    public FileDownloader(URL url, String localPath, Handler handler) {
        this.url = url;
        this.localPath = localPath;
        this.handler = handler;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader").start();
    }

    private void download() {
        handler.sendEmptyMessage(MSG_STARTED);
        File target = new File(localPath);
        // The download is written here first; the target path is touched only after the stream has
        // ended.
        File temp = new File(localPath + ".part");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Non-HTTP connections, such as file URLs, skip the status check.
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
            }
            // This is -1 when the server sends no length, and then no per-chunk progress is sent.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Progress is sent only when the whole percent changes. With a total of 1
                        // 000 000, the first 8192 bytes give 0, and later chunks add one message
                        // per step, so there are about 101 messages at most.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The old file is removed so that renameTo can put the new one in its place.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move download to " + localPath);
            }
            // Sent even when the length was unknown, so listeners always reach 100 before the
            // finished message.
            sendProgress(100);
            handler.sendMessage(handler.obtainMessage(MSG_FINISHED, localPath));
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file so a retry starts clean. An existing target is still in
            // place, unless the failure came from the rename after the target was deleted.
            temp.delete();
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    private void sendProgress(int percent) {
        Message msg = handler.obtainMessage(MSG_PROGRESS);
        Bundle data = new Bundle();
        data.putInt("percent", percent);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
