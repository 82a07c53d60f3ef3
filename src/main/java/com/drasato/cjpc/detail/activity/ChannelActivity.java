/*
 * Shows an advertisement's web page in a WebView. The IndexAdvertisementItem in the "data" extra
 * supplies the URL and the header title. onCreate injects the annotated views through xUtils
 * before loadContent runs, because loadContent uses headBar and webView. Links clicked in the page
 * load in the same WebView, and the back key steps back through its history before it closes the
 * activity.
 */
package com.drasato.cjpc.detail.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.view.widget.custom.CustomWebView;
import com.drasato.cjpc.home.model.IndexAdvertisementItem;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ChannelActivity extends BaseActivity {

	@ViewInject(R.id.headbar)
	private HeadBar headBar;
	@ViewInject(R.id.web_content)
	private CustomWebView webView;

	private String linkUrl;

	private IndexAdvertisementItem advertisement;

	/**
	 * 初始化WebView
	 */
	private void loadContent() {
		if (advertisement != null) {
			linkUrl = advertisement.linkUrl;
			headBar.setTitle(advertisement.title);
		} else {
			// With no advertisement the WebView loads an empty URL and the title is left unset.
			linkUrl = "";
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, even if it has expired, and the network only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLoadWithOverviewMode(true);

		webView.setWebViewClient(new ChannelWebViewClient(this));

		webView.setWebChromeClient(new ChannelChromeClient(this));

		webView.loadUrl(linkUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_channel);
		ViewUtils.inject(this);
		// A failed cast is only printed, so advertisement stays null.
		try {
			advertisement = (IndexAdvertisementItem) getIntent()
					.getSerializableExtra("data");
		} catch (Exception e) {
			e.printStackTrace();
		}

        loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
