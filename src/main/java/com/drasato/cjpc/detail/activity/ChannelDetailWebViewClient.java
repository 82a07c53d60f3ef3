/*
 * Web view client for ChannelDetailActivity that builds its BaseWebViewClient with a
 * MomentShareCallback for the same activity. Page-finished and URL-loading callbacks pass straight
 * to the base class, so the behaviour comes from BaseWebViewClient.
 */
package com.drasato.cjpc.detail.activity;

import android.webkit.WebView;

import com.drasato.cjpc.common.web.BaseWebViewClient;

class ChannelDetailWebViewClient extends BaseWebViewClient {
    final ChannelDetailActivity activity ;

    public ChannelDetailWebViewClient(ChannelDetailActivity activity, WebView webView) {
        super(webView,new MomentShareCallback(activity));
        this.activity = activity ;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view,url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return  super.shouldOverrideUrlLoading(view,url) ;
    }


}
