/*
 * Callbacks that ImageLoader's callback variant of displayImage relays one to one from
 * Universal-Image-Loader, each with the URI and the target view; onProgress gives download
 * progress as current out of total.
 */
package com.drasato.cjpc.common.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载过程的回调：开始、进度、完成、失败、取消
 */
public interface ImageLoadCallback {

    void onLoadStarted(String imageUri, View view);

    void onProgress(String imageUri, View view, int current, int total);

    void onLoadComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadFailed(String imageUri, View view, FailReason failReason);

    void onLoadCancelled(String imageUri, View view);
}
