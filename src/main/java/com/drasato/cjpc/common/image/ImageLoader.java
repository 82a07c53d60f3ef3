/*
 * A process-wide wrapper around Universal-Image-Loader's singleton. Each call first initialises
 * that library lazily, with a default configuration built from the application context. It then
 * builds fresh display options that use one placeholder for loading, for an empty URI and for
 * failure, and that cache in memory and on disk. displayImage fills an ImageView asynchronously,
 * and its callback variant forwards every loading event. loadImageSync blocks the calling thread.
 */
package com.drasato.cjpc.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.drasato.cjpc.LLXApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 网络图片加载：交给 Universal-Image-Loader，带内存和磁盘缓存
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private ImageLoader() {
    }

    /**
     * Synchronized so that two threads cannot each create a wrapper.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private void ensureInit(Context context) {
        // Locking on the library instance makes the check and the init one step, so only one
        // caller ever runs init here.
        synchronized (loader) {
            if (!loader.isInited()) {
                // Uses the application context, so the library's configuration does not hold on to
                // an Activity.
                loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
            }
        }
    }

    private DisplayImageOptions options(int placeholderResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 显示网络图片，加载中、地址为空或失败时显示占位图（0 表示没有占位图）
     */
    public void displayImage(ImageView imageView, String url, int placeholderResId) {
        ensureInit(imageView.getContext());
        loader.displayImage(url, imageView, options(placeholderResId));
    }

    /**
     * 显示网络图片，并把加载过程报告给 callback
     */
    public void displayImage(ImageView imageView, String url, int placeholderResId, final ImageLoadCallback callback) {
        ensureInit(imageView.getContext());
        // The progress listener is passed as a separate argument; the anonymous listener maps each
        // library event to the matching callback method.
        loader.displayImage(url, imageView, options(placeholderResId), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                callback.onLoadStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onLoadFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onLoadComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                callback.onLoadCancelled(imageUri, view);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                callback.onProgress(imageUri, view, current, total);
            }
        });
    }

    /**
     * 同步加载网络图片（在调用线程上下载），失败返回 null
     */
    public Bitmap loadImageSync(String url) {
        ensureInit(LLXApplication.getAppContext());
        // Options with no placeholder; the call returns only when the image has loaded or failed.
        return loader.loadImageSync(url, options(0));
    }
}
