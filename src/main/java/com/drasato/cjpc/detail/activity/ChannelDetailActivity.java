/*
 * Shows an advertisement's web page and adds sharing through BaseShareActivity. initView takes the
 * title and link from the "data" extra and shows a progress indicator, which
 * ChannelDetailChromeClient hides at progress 100. It then starts the load and installs
 * ChannelDetailWebViewClient, whose MomentShareCallback opens a moment screen from the data it
 * receives. getShareModle builds the share title, URL, text cut to 20 characters and a 75x75
 * thumbnail from the same advertisement.
 */
package com.drasato.cjpc.detail.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseShareActivity;
import com.drasato.cjpc.common.web.BaseWebViewClient;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.common.view.widget.custom.CustomWebView;
import com.drasato.cjpc.home.model.IndexAdvertisementItem;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.share.ShareModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ChannelDetailActivity extends BaseShareActivity  {

	@ViewInject(R.id.headbar)
	private HeadBar headBar;
	@ViewInject(R.id.web_content)
	private CustomWebView webView;

	private String linkUrl;

	private IndexAdvertisementItem advertisement;
    private BaseWebViewClient webViewHelper ;

	/**
	 * 初始化WebView
	 */
	private void initView() {

		// Header-bar button clicks come back to onBarBtnClick.
		headBar.setListener(this);

		if (advertisement != null) {
			linkUrl = advertisement.linkUrl;
			headBar.setTitle(advertisement.title);
		} else {
			linkUrl = "";
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLoadWithOverviewMode(true);
        // The indicator stays up until ChannelDetailChromeClient sees progress reach 100.
        showProgress();
		webView.setWebChromeClient(new ChannelDetailChromeClient(this));
		webView.loadUrl(linkUrl);

        webViewHelper =   new ChannelDetailWebViewClient(this,webView);

        // init runs before the client is attached to webView.
        webViewHelper.init() ;

		webView.setWebViewClient(webViewHelper);
	}

	public String getUrl(){
		return linkUrl ;
	}

	@Override
	protected ShareModel getShareModle() {
		ShareModel model = new ShareModel();
		model.title = advertisement.title ;
		model.url = getUrl();

		if(advertisement.shareDetail != null){
			// Share text is capped at 20 characters: a 35-character shareDetail keeps its first
			// 20. A null shareDetail leaves content unset.
			model.content = advertisement.shareDetail.length()> 20 ? advertisement.shareDetail.substring(0,20) : advertisement.shareDetail;
		}
		model.imageUrl = advertisement.imgUrlForAndroid ;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(model.imageUrl)) {
			bitmap = ImageLoader.getInstance().loadImageSync(model.imageUrl);
		}
		// With no image URL or no loaded bitmap, both the thumbnail and imageUrl switch to the
		// bundled placeholder, so the two match.
		if (bitmap != null) {
			model.thumbnail = Bitmap.createScaledBitmap(bitmap, 75, 75, true);
		} else {
			model.thumbnail = BitmapUtils.drawableToBitmap(getResources()
					.getDrawable(R.drawable.ph_topic_170_170));
			model.imageUrl = "http://static-img.example/affix%2Fph_topic.png" ;
		}

		return  model ;

	}
	@Override
	public void onBarBtnClick(View view) {
		// Only the left button acts; the right-button branch does nothing.
		if(view.getId() == R.id.headbar_left_btn){
			finish();
		}else if(view.getId()  == R.id.headbar_right_btn){
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_channel);
		ViewUtils.inject(this);
		try {
			advertisement = (IndexAdvertisementItem) getIntent()
					.getSerializableExtra("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();

	}

    @Override
    protected void onResume() {
        super.onResume();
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
