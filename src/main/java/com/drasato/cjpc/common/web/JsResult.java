/*
 * Created only inside this package, once per page message, by the web bridge.
 */
package com.drasato.cjpc.common.web;

import android.webkit.WebView;

/**
 * 一条网页消息的来源：发消息的 WebView 和消息名
 */
public class JsResult {

    public final WebView webView;
    public final String name;

    JsResult(WebView webView, String name) {
        this.webView = webView;
        this.name = name;
    }
}
