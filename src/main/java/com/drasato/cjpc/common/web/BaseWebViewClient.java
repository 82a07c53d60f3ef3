/*
 * Connects a WebView's page script to the app. init() turns on JavaScript and injects a Bridge;
 * each send call is parsed on the calling thread. Only a parse that succeeds is posted to the main
 * looper, where the JsCallback gets the data and a JsResult naming the sender and message.
 */
package com.drasato.cjpc.common.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页与 App 的桥：init() 打开 JavaScript 并注入对象 window.jsBridge，
 * 网页调用 jsBridge.send(name, json) 时，在主线程把 json 解析成 JSONObject 交给 JsCallback。
 * 网页内的链接在本 WebView 中打开。
 */
public class BaseWebViewClient extends WebViewClient {

    public static final String BRIDGE_NAME = "jsBridge";

    protected final WebView webView;
    protected final JsCallback callback;
    /**
     * Bound to the main looper because bridge methods run on a WebView background thread, not the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseWebViewClient(WebView webView, JsCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The injected object applies to pages loaded after this call, so init() has to come
        // before the page is loaded.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    private class Bridge {

        @JavascriptInterface
        public void send(final String name, final String json) {
            final JSONObject data;
            try {
                data = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A new JsResult for each message ties any reply to this WebView and the
                    // message name.
                    callback.handleResult(data, new JsResult(webView, name));
                }
            });
        }
    }
}
