/*
 * Callbacks that TouchImageLoader fires for one load: the start on the calling thread, the outcome
 * on the main thread.
 */
package com.drasato.cjpc.common.byakugallery;

/**
 * TouchImageLoader 加载本地图片的回调
 */
public interface ImageLoadListener {

    void onLoadStarted();

    /** 加载失败或取消，界面回到加载前 */
    void reset();

    void onLoadSucceeded();
}
