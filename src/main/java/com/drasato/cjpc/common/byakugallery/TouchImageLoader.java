/*
 * Decodes a local image file off the main thread and puts the result into a TouchImageView. load
 * shows the optional placeholder and calls onLoadStarted at once. It then queues decode on one
 * shared background thread and posts the result back to the main looper. There a null bitmap calls
 * reset, and a decoded one is set on the view before onLoadSucceeded. Because the executor has a
 * single thread, loads run one after another in the order they were requested.
 */
package com.drasato.cjpc.common.byakugallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码本地图片（长边超过 2048 时抽样）并显示到 TouchImageView
 */
public class TouchImageLoader {

    private static final int MAX_SIDE = 2048;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param placeholder 解码完成前显示的图，可为 null
     */
    public static void load(final TouchImageView view, final String path, Drawable placeholder,
                            final ImageLoadListener listener) {
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        listener.onLoadStarted();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            listener.reset();
                            return;
                        }
                        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
                        listener.onLoadSucceeded();
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the long side fits. A 5000x3000 image gives 5000/2 = 2500,
        // still over 2048, then 5000/4 = 1250, so the sample is 4. When the size could not be read
        // it is not positive, and the loop ends with a sample of 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null when the file is missing or is not a decodable image, which leads to
        // listener.reset().
        return BitmapFactory.decodeFile(path, options);
    }
}
