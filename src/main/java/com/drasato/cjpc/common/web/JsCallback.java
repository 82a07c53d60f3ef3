/*
 * Receives page messages that BaseWebViewClient delivers on the main thread.
 */
package com.drasato.cjpc.common.web;

/**
 * 网页通过 BaseWebViewClient 的桥发来消息时的回调；data 为消息的 JSONObject
 */
public interface JsCallback {

    void handleResult(Object data, JsResult result);
}
