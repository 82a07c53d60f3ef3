/*
 * One loader is shared per process. loadImage tags the view with its path and serves a cache hit
 * at once. Otherwise it queues a decode task and hands the executor a worker, which takes one task
 * from the queue's head or tail according to queueType. The bitmap goes into the LruCache and is
 * posted to the main thread, where it is set only if the view still carries that path.
 */
package com.drasato.cjpc.common.album.imageselected.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.drasato.cjpc.common.utils.BitmapUtils;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按 ImageView 尺寸抽样解码，在后台线程按队列顺序加载，结果放入内存缓存。
 * 同一 ImageView 只显示最后一次请求的图片。
 */
public class LocalImageLoader {

    private static LocalImageLoader instance;

    private final ExecutorService executor;
    private final QueueType queueType;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;

    private LocalImageLoader(int threadCount, QueueType queueType) {
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
        this.queueType = queueType;
        // Caps the cache at an eighth of the heap, counted in KB. A 256 MB heap gives 32768 KB,
        // and a bitmap of 8,294,400 bytes counts as 8100 of them.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized LocalImageLoader getInstance(int threadCount, QueueType queueType) {
        // Only the first call's threadCount and queueType are used; later arguments are ignored.
        if (instance == null) {
            instance = new LocalImageLoader(threadCount, queueType);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // A view that is not laid out yet reports 0, so the screen size is used as the decode
        // bound instead.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth()
                : imageView.getResources().getDisplayMetrics().widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight()
                : imageView.getResources().getDisplayMetrics().heightPixels;
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path, width, height);
                    // A failed decode is not cached, so the next request for that path tries
                    // again.
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        // Each call adds one task and one worker, so the two counts match. A worker only picks its
        // task when it actually runs, so with LIFO the most recent request is decoded first.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    task = queueType == QueueType.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }
}
