/*
 * Callbacks for one request's stages: start, then byte progress for upload or download, then
 * either success with the parsed data and raw text, or failure.
 */
package com.drasato.cjpc.common.net;

/**
 * Receives the stages of one request, on the main thread, identified by the caller's task id.
 */
public interface ResponseListener<T> {

    void onResponseStart(int taskId);

    void onResponseLoading(int taskId, long current, long total, boolean isUpload);

    void onResponseSuccess(int taskId, T data, String content);

    void onResponseFailure(int taskId, String content);
}
