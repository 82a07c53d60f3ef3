/*
 * Keeps link navigation for ChannelActivity inside its own WebView.
 */
package com.drasato.cjpc.detail.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ChannelWebViewClient extends WebViewClient {
    final ChannelActivity activity ;
    ChannelWebViewClient(ChannelActivity activity ){
        this.activity = activity ;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true means the WebView handles the link itself
        // instead of passing it to another app.
        view.loadUrl(url);
        return true;
    }
}
