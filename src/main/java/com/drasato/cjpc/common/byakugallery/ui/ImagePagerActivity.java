/*
 * Full-screen activity that pages through image URLs passed in the 'PICURLS' extra, starting at
 * the 'CURRENT' index, with a page counter and a save button. onCreate reads the extras, binds the
 * views and calls setupPager. onPageSelected keeps currentIndex and the counter in step. The save
 * button downloads the image at currentIndex into the download directory, and SaveResultHandler
 * reports the result.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.utils.download.FileDownloader;
import com.drasato.cjpc.other.constants.AppConstants;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 真正实现图片展示的类
 */
public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ArrayList<String> imageUrls;

    private MyViewPager pager;

    /**
     * Zero-based index of the shown page; updated only by onPageSelected when the list is not
     * empty.
     */
    private int currentIndex = 0;

    private TextView pageCounter;
    private Button saveButton;

    /**
     * Handles FileDownloader messages for saves. SaveResultHandler scans the path that each
     * finished download reports.
     */
    Handler saveHandler = new SaveResultHandler(this);

    /**
     * Download-directory path of the latest save; unlike the cache path, it has no suffix.
     */
    String savedPath = "";

    private void saveImage(final String url) {
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            savedPath = AppConstants.downloadImageDir + fileName;
            File pictureFile = new File(savedPath);
            // An existing file with the same name counts as already saved, so no download starts.
            if (pictureFile.exists()) {
                Toast.makeText(this, "该图片已经保存了", Toast.LENGTH_SHORT).show();
            } else {
                new FileDownloader(new URL(url), savedPath, saveHandler).start();
            }
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public void setupPager() {
        if (imageUrls.size() > 0) {
            final ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
            pager.setAdapter(adapter);
            // Keeps one page on each side of the current one alive.
            pager.setOffscreenPageLimit(1);
            pager.setOnPageChangeListener(this);
            pager.setCurrentItem(currentIndex);
        }
        // Called directly so the counter is filled right after setup, showing '0/0' when there are
        // no URLs.
        onPageSelected(currentIndex);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.save_photo:
                // currentIndex follows onPageSelected. An empty list has nothing to save.
                if (imageUrls.size() > 0) {
                    saveImage(imageUrls.get(currentIndex));
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without extras, imageUrls stays null and currentIndex stays 0.
        if (getIntent().getExtras() != null) {
            imageUrls = getIntent().getExtras().getStringArrayList("PICURLS");
            currentIndex = getIntent().getExtras().getInt("CURRENT");
        }
        setContentView(R.layout.activity_imagepager);
        pageCounter = (TextView) findViewById(R.id.header_bar_photo_count);
        pager = (MyViewPager) findViewById(R.id.pager);

        saveButton = (Button) findViewById(R.id.save_photo);
        saveButton.setOnClickListener(this);
        setupPager();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int index) {
        if (imageUrls.size() > 0) {
            currentIndex = index;
            // The counter is one-based: index 2 of 5 URLs shows '3/5'.
            final String text = String.format("%d/%d", currentIndex + 1, imageUrls.size());
            pageCounter.setText(text);
        } else {
            pageCounter.setText("0/0");
        }
    }

}
