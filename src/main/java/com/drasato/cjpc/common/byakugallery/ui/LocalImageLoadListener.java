/*
 * Load listener that ImageFragment hands to TouchImageLoader for a local file; only success does
 * anything, replacing the view's drawable with one decoded straight from the file path.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.graphics.drawable.Drawable;

import com.drasato.cjpc.common.byakugallery.ImageLoadListener;

class LocalImageLoadListener implements ImageLoadListener {

    final ImageFragment fragment;
    /**
     * The same cache path that was passed to the loader.
     */
    final String path;

    LocalImageLoadListener(final ImageFragment fragment, final String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onLoadStarted() {
        // no-op
    }

    @Override
    public void reset() {
        // no-op
    }

    @Override
    public void onLoadSucceeded() {
        reset();
        // 直接从本地文件显示图片
        fragment.imageView.setImageDrawable(Drawable.createFromPath(path));
    }
}
