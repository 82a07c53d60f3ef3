/*
 * Hides ChannelDetailActivity's progress indicator, shown in initView, once the WebView reports
 * progress 100; lower values are ignored.
 */
package com.drasato.cjpc.detail.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ChannelDetailChromeClient extends WebChromeClient {
    final ChannelDetailActivity activity ;
    ChannelDetailChromeClient(ChannelDetailActivity activity ){
        this.activity = activity ;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if(newProgress == 100){
            activity.hideProgress();
        }

    }
}
