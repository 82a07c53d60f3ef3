/*
 * Full-screen photo viewer that pages through the image URLs passed in the launching intent under
 * "PICURLS", starting at the index in "CURRENT", and shows a one-based "n/total" counter. onCreate
 * binds the views and listeners, reads the extras and then calls showPhotos, which builds the
 * pager adapter. AlbumPageChangeListener writes countText and currentIndex as pages are selected,
 * so the save button acts on the page shown. Saving hands the URL to FileDownloader together with
 * saveHandler, an AlbumSaveHandler that broadcasts a media scan and shows a toast when it gets the
 * finished message. A single tap, a picture click or the back button closes the activity.
 */
package com.drasato.cjpc.detail.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.album.AlbumPagerAdapter;
import com.drasato.cjpc.common.album.AlbumViewPager;
import com.drasato.cjpc.common.album.OnPictureClickListener;
import com.drasato.cjpc.common.album.OnSingleTapListener;
import com.drasato.cjpc.common.utils.download.FileDownloader;
import com.drasato.cjpc.other.constants.AppConstants;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class AlbumItemAty extends BaseActivity implements View.OnClickListener,
		OnPictureClickListener, OnSingleTapListener {
	private ImageView backButton;
	/**
	 * Package-private so AlbumPageChangeListener can update the counter, the pager and
	 * currentIndex directly.
	 */
	TextView countText;
	AlbumViewPager photoPager;
	private View headerBar;
	private View bottomBar;
	/**
	 * 显示图片的ArrayList<String>
	 */
	private ArrayList<String> photoUrls;

	/**
	 * 显示图片的ArrayList<String>中当前位置下标
	 */
	int currentIndex = 0;
	String savePath = "";
	private Button deleteButton;
	private Button editButton;
	private Button saveButton;

	/**
	 * Built during field initialisation with this; the listener only stores the reference, so the
	 * views it uses need not exist yet.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new AlbumPageChangeListener(
			this);
	final Handler saveHandler = new AlbumSaveHandler(this);

	/**
	 * The file name is everything after the last "/", so ".../a/b.jpg" is saved as
	 * downloadImageDir + "b.jpg". If that file already exists, a toast is shown and nothing is
	 * downloaded. A MalformedURLException is only printed.
	 */
	private void saveImage(String imgurl) {

		try {
			// savePath keeps the last attempted path; AlbumSaveHandler scans the path that the
			// download reports back.
			savePath = AppConstants.downloadImageDir
					+ imgurl.substring(imgurl.lastIndexOf("/") + 1);

			File file = new File(savePath);
			if (file.exists()) {
				Toast.makeText(this, "该图片已经保存了", Toast.LENGTH_SHORT).show();
			} else {
				new FileDownloader(new URL(imgurl), savePath, saveHandler)
						.start();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 单击时关闭此图片详情页
	 */
	@Override
	public void onSingleTap() {
		finish();

	}

	/**
	 * 关闭此图片详情页
	 */
	@Override
	public void onPictureClick(String currentTitle) {
		finish();

	}

	/**
	 * 显示图片并更新页码
	 */
	public void showPhotos() {
		// A null or empty list leaves the pager with no adapter and shows "0/0". currentIndex from
		// the intent is not range-checked here.
		if (photoUrls != null && photoUrls.size() > 0) {
			// 滑动图片分组的ViewPager
			AlbumPagerAdapter photoAdapter = new AlbumPagerAdapter(
					Objects.requireNonNull(photoPager), photoUrls);
			photoPager.setAdapter(photoAdapter);
			photoPager.setCurrentItem(currentIndex);

			photoPager.setOnPictureClickListener(this);
			// The counter is one-based: currentIndex 2 of 5 URLs shows "3/5".
			countText.setText((currentIndex + 1) + "/" + photoUrls.size());
		} else {
			countText.setText(0 + "/" + 0);
		}

	}

	/**
	 * 项目中按钮及title等的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_photo_back:
			finish();
			break;

		case R.id.save_photo:
			// The guard keeps get() away from a null or empty list.
			if (photoUrls != null && photoUrls.size() > 0) {
				saveImage(photoUrls.get(currentIndex));
			}
			break;
		// Clicks on the count text, header bar, delete and edit buttons land here and do nothing.
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.albumitem);
		photoPager = (AlbumViewPager) findViewById(R.id.albumviewpager);

		backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
		countText = (TextView) findViewById(R.id.header_bar_photo_count);

		headerBar = findViewById(R.id.album_item_header_bar);
		bottomBar = findViewById(R.id.album_item_bottom_bar);

		deleteButton = (Button) findViewById(R.id.delete);
		editButton = (Button) findViewById(R.id.edit);
		saveButton = (Button) findViewById(R.id.save_photo);

		backButton.setOnClickListener(this);
		countText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		headerBar.setOnClickListener(this);
		photoPager.setOnPageChangeListener(this.pageChangeListener);
		photoPager.setOnSingleTapListener(this);
		// Without extras photoUrls stays null and showPhotos shows "0/0". A missing "CURRENT" key
		// gives index 0.
		if (getIntent().getExtras() != null) {
			photoUrls = getIntent().getExtras().getStringArrayList("PICURLS");
			currentIndex = getIntent().getExtras().getInt("CURRENT");
		}
		showPhotos();
	}

}
