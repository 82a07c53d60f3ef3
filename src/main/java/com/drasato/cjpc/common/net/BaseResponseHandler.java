/*
 * Runs an HTTP POST on a shared thread pool and reports back on the main thread. postRequest calls
 * onResponseStart at once, then a worker thread runs send. send writes the body as a URL-encoded
 * form, or as multipart when the params hold files, reads the whole answer and throws IOException
 * for any non-2xx status. The outcome goes to onResponseSuccess or onResponseFailure, which
 * subclasses implement to parse and inform the listener. Progress is reported twice: once after
 * the upload and once after the download.
 */
package com.drasato.cjpc.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drasato.cjpc.log.Logger;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request as an HTTP POST on a background thread and hands the answer text to the subclass
 * on the main thread; the subclass parses it and tells the listener.
 */
public abstract class BaseResponseHandler<T> {

    private static final String TAG = BaseResponseHandler.class.getSimpleName();
    private static final int TIMEOUT = 15000;

    /**
     * A cached pool: each concurrent request gets its own thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Called on the main thread with the text of an answer the server gave (HTTP 2xx). */
    public abstract void onResponseSuccess(int taskId, String content, ResponseListener<T> l);

    /** Called on the main thread when the request failed: network error or an error status. */
    public abstract void onResponseFailure(int taskId, String content, ResponseListener<T> l);

    public void postRequest(String url, RequestParams params, int taskId, ResponseListener<T> l, Context ctx) {
        postRequest(url, params, taskId, l, ctx, true);
    }

    /**
     * @param notifyProgress whether the listener is told the start and the progress of the request
     *                       (onResponseStart / onResponseLoading); success or failure always reach it
     */
    public void postRequest(final String url, final RequestParams params, final int taskId, final ResponseListener<T> l,
                            Context ctx, final boolean notifyProgress) {
        // A handler on the main looper, so every later callback runs on the main thread, whatever
        // thread calls postRequest.
        final Handler main = new Handler(Looper.getMainLooper());
        // Runs on the caller's thread, before the request is queued.
        if (notifyProgress && l != null) {
            l.onResponseStart(taskId);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null params become an empty RequestParams.
                    final String content = send(main, url, params == null ? new RequestParams() : params, taskId, l, notifyProgress);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponseSuccess(taskId, content, l);
                        }
                    });
                } catch (final IOException e) {
                    // HTTP error statuses arrive here too, because send throws IOException for
                    // them.
                    Logger.getInstance().error(TAG, "request " + taskId + " to " + url + " failed", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null".
                            onResponseFailure(taskId, String.valueOf(e.getMessage()), l);
                        }
                    });
                }
            }
        });
    }

    private String send(Handler main, String url, RequestParams params, final int taskId, final ResponseListener<T> l,
                        boolean notifyProgress) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] body;
            if (params.hasFiles()) {
                // The boundary changes with the nanosecond clock on every request.
                String boundary = "----cjpc" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(params, boundary);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = form(params).getBytes("UTF-8");
            }
            // A fixed length, because the whole body is built in memory first, so no chunked
            // encoding is used.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // The upload is reported once, as complete, with the body length as both values.
            if (notifyProgress) {
                progress(main, taskId, l, body.length, body.length, true);
            }

            int status = conn.getResponseCode();
            // For error statuses the body comes from the error stream, which can be null; the
            // answer is then empty text.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // getContentLength is -1 when the server sends no length; the total is then reported
            // as the bytes read.
            long total = conn.getContentLength();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    answer.write(buffer, 0, n);
                }
                in.close();
            }
            if (notifyProgress) {
                progress(main, taskId, l, answer.size(), total < 0 ? answer.size() : total, false);
            }
            String text = answer.toString("UTF-8");
            if (status < 200 || status >= 300) {
                // Status 500 with the body "busy" gives the message "HTTP 500: busy", which
                // reaches onResponseFailure as its content.
                throw new IOException("HTTP " + status + (text.length() > 0 ? ": " + text : ""));
            }
            return text;
        } finally {
            // disconnect runs in finally, so it also runs when writing or reading throws.
            conn.disconnect();
        }
    }

    private void progress(Handler main, final int taskId, final ResponseListener<T> l, final long current, final long total,
                          final boolean isUpload) {
        // With no listener there is nothing to tell; onResponseSuccess and onResponseFailure still
        // get the null listener.
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onResponseLoading(taskId, current, total, isUpload);
            }
        });
    }

    private static String form(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Keys and values are URL-encoded as UTF-8 and joined with &, and a null value becomes
        // empty: name "a b" and x null give name=a+b&x=.
        for (Map.Entry<String, String> e : params.getStringParams()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Text fields come first, then files; each part opens with --boundary and ends with CRLF, and
     * --boundary-- closes the whole body.
     */
    private static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Map.Entry<String, String>> fields = params.getStringParams();
        for (Map.Entry<String, String> e : fields) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.getFileParams()) {
            File file = e.getValue();
            // Every file is sent as application/octet-stream under its own file name.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            // Each file is read fully into memory, so the body is the size of all files plus the
            // headers.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The stream is closed even when reading fails; the IOException then ends as
                // onResponseFailure.
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
