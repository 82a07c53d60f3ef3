/*
 * Displays either a URL or HTML content passed in the launching Intent, with an optional header
 * title. onCreate builds the views before reading the extras, because loadExtras writes to headBar
 * and webView.
 */
package com.drasato.cjpc.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.view.widget.custom.CustomWebView;
import com.drasato.cjpc.main.view.HeadBar;

public class WebViewActivity extends BaseActivity {

    String content;
    CustomWebView webView;
    private HeadBar headBar;
    private String  loadUrl;
    private String  title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initViews();
        loadExtras();

    }

    private void loadExtras() {

        // getExtras() returns null when the Intent carries no extras, so this activity must be
        // started with at least one extra.
        title = getIntent().getExtras().getString("title");
        content = getIntent().getExtras().getString("content");
        loadUrl = getIntent().getExtras().getString("loadUrl");

        if (!TextUtils.isEmpty(title)) {
            headBar.setTitle(title);
        }

        // A URL takes precedence. The content is used only when loadUrl is empty, and with neither
        // one nothing is loaded.
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        } else if (!TextUtils.isEmpty(content)) {
            // The content is handed to WebViewLoadTask through the UI thread.
            runOnUiThread(new WebViewLoadTask(this));
        }
    }

    private void initViews() {
        headBar = (HeadBar) findViewById(R.id.headbar);
        webView = (CustomWebView) findViewById(R.id.web_content);
        webView.setFitsSystemWindows(true);

        // These are the same settings as the guide screen: JavaScript on, fit-to-width layout,
        // zooming disabled, UTF-8 text and file access allowed.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);
    }
}
