/*
 * Receives page-load progress for ChannelActivity's WebView, does nothing with it, and only holds
 * the activity.
 */
package com.drasato.cjpc.detail.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChannelChromeClient extends WebChromeClient {
    final ChannelActivity activity ;
    ChannelChromeClient(ChannelActivity activity ){
        this.activity = activity ;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }
}
