/*
 * Supplies the pages of an album pager, one inflated view per string in the list. In mode 0, a GIF
 * URL is shown in the page's WebView, either from a file already in the download directory or
 * after a download whose progress DownloadHandler reports. In mode 0, any other URL goes through
 * the pager's image loader, with ImageLoadListener updating the page. In mode 1, the string is
 * handed to LocalImageLoader to fill the image view.
 */
package com.drasato.cjpc.common.album;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.album.imageselected.tools.LocalImageLoader;
import com.drasato.cjpc.common.album.imageselected.tools.QueueType;
import com.drasato.cjpc.common.utils.download.FileDownloader;
import com.drasato.cjpc.other.constants.AppConstants;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AlbumPagerAdapter extends PagerAdapter {

	final AlbumViewPager pager;
	private List<String> urls;
	/**
	 * 0 selects remote loading and 1 local loading; any other value leaves the page's image and
	 * WebView unfilled.
	 */
	private int mode = 0;
	/**
	 * Shared by all pages and overwritten whenever a GIF page is built or downloaded, so it only
	 * holds the most recent GIF's cache path.
	 */
	String currentFilePath = "";

	public AlbumPagerAdapter(AlbumViewPager albumViewPager, List urls) {
		pager = albumViewPager;
		this.urls = urls;
	}
	
	public AlbumPagerAdapter(AlbumViewPager albumViewPager, ArrayList photoList, int mode) {
		pager = albumViewPager;
		urls = photoList;
		this.mode = mode;
	}

	public int getCount() {
		return urls.size();
	}

	/**
	 * Truncates to a whole percent, or gives 0 when the total is zero; e.g. 512 of 2048 gives 25.
	 */
	int computePercent(float completeSize, float totalSize) {
		return totalSize != 0 ? (int) (completeSize / totalSize * 100.0F) : 0;
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(pager.getContext(), R.layout.item_album_pager, null);
		container.addView(view);
		assert view != null;
		final MatrixImageView image = (MatrixImageView) view.findViewById(R.id.image);
		final WebView webView = (WebView) view.findViewById(R.id.webview);
		final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
		final TextView current = (TextView) view.findViewById(R.id.current);
		final String url = urls.get(position);
		view.setTag(url);
		// Registered on every page, so script in that page can call JsClickBridge.onClick under
		// the name picturejs.
		webView.addJavascriptInterface(new JsClickBridge(pager), "picturejs");
		if (mode == 0) {
			if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
				loading.setVisibility(View.VISIBLE);
				current.setVisibility(View.VISIBLE);
				current.setText("0%");

				boolean gifShown = false;
				try {
					// The cache name is the URL's last path segment, e.g. one ending in
					// /photos/cat.gif maps to downloadImageDir + cat.gif, so GIFs with the same
					// file name share one cached file.
					currentFilePath = AppConstants.downloadImageDir + url.substring(url.lastIndexOf("/") + 1);
					File mCurrentFile = new File(currentFilePath);
					if (mCurrentFile.exists()) {
						pager.showGif(webView, mCurrentFile);
						// The file is already on disk and no download messages will come, so the
						// progress views are hidden after a fixed 600 ms.
						loading.postDelayed(new HideLoadingTask(this, loading, current), 600L);
						gifShown = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Downloads whenever no cached file was shown, including when building the path
				// threw.
				if (!gifShown) downloadGif(url, new DownloadHandler(this, loading, current, webView));
			} else {
				webView.setVisibility(View.GONE);
				pager.imageLoader.displayImage(image, url, 0, new ImageLoadListener(this, loading, current, image));
			}
		} else if (mode == 1) {
			// 加载本地图片
			LocalImageLoader.getInstance(3, QueueType.LIFO).loadImage(url, image);
		}
		return view;
	}

	/**
	 * Checks again for the cached file and starts a FileDownloader reporting to the handler only
	 * if it is absent; a malformed URL is only logged.
	 */
	private void downloadGif(String url, Handler handler) {
		try {
			currentFilePath = AppConstants.downloadImageDir + url.substring(url.lastIndexOf("/") + 1);
			File mCurrentFile = new File(currentFilePath);
			if (!mCurrentFile.exists()) {
                FileDownloader loader = new FileDownloader(new URL(url), currentFilePath, handler);
				loader.start();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged, so a
	 * changed URL list is redrawn.
	 */
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
