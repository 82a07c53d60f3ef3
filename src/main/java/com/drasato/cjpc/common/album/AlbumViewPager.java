/*
 * Pages through album pictures but yields touches to a picture while it is dragged or zoomed. The
 * child reports drags through the OnMovingListener callbacks, which set childDragging. While that
 * flag is set, onInterceptTouchEvent stops taking the gesture for paging. GIFs are shown as a
 * small HTML page in a WebView.
 */
package com.drasato.cjpc.common.album;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.drasato.cjpc.common.image.ImageLoader;

import java.io.File;

/**
 * 相册翻页：图片被放大拖动时不翻页；GIF 用 WebView 显示，点击 GIF 通过 JsClickBridge 回调 pictureClickListener
 */
public class AlbumViewPager extends ViewPager implements OnMovingListener {

    final Context context;
    final ImageLoader imageLoader = ImageLoader.getInstance();
    OnSingleTapListener singleTapListener;
    /**
     * Static, so every pager shares one click listener and the last one set replaces it for all.
     */
    static OnPictureClickListener pictureClickListener;

    /** 图片正在被拖动/缩放时为 true，此时不拦截触摸去翻页 */
    private boolean childDragging;

    public AlbumViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnPictureClickListener(OnPictureClickListener listener) {
        pictureClickListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /**
     * 在 webView 中居中显示本地 GIF，点击图片调用 picturejs.onClick()
     */
    void showGif(WebView webView, File gifFile) {
        // JavaScript has to be on for the img onclick handler to run, and file access is needed
        // for the page to read the local GIF.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setBackgroundColor(Color.BLACK);
        String html = "<html><body style=\"margin:0;background:#000;display:flex;align-items:center;"
                + "justify-content:center;height:100%\">"
                + "<img src=\"" + gifFile.getName() + "\" style=\"max-width:100%\" "
                + "onclick=\"picturejs.onClick()\"/></body></html>";
        // The page names the image by file name only. The base URL is the GIF's folder, so that
        // name resolves to the file.
        webView.loadDataWithBaseURL("file://" + gifFile.getParent() + "/", html, "text/html", "utf-8", null);
        webView.postDelayed(new ShowWebViewTask(this, webView), 300L);
    }

    @Override
    public void onDragStart() {
        childDragging = true;
    }

    @Override
    public void onDragEnd() {
        childDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childDragging) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
