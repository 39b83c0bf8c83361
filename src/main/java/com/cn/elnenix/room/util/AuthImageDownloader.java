/*
 * Image downloader for Universal Image Loader that adds nothing to BaseImageDownloader; it only
 * passes the context up.
 */
package com.cn.elnenix.room.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Universal Image Loader 的下载器
 */
public class AuthImageDownloader extends BaseImageDownloader {
    public AuthImageDownloader(Context context) {
        super(context);
    }
}
