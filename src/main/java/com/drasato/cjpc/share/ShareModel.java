/*
 * Plain data handed to the QQ, Weibo and WeChat share helpers; each helper picks the fields it
 * needs.
 */
package com.drasato.cjpc.share;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class ShareModel {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    /** 缩略图 */
    public Bitmap thumbnail;
}
