/*
 * Shared constants: request codes for image picking, screen metrics cached in static fields, and
 * cache paths on external storage resolved when the class loads.
 */
package com.cn.elnenix.room;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class Constants {

    public static final int IMAGE_REQUEST_CODE = 0;//相册
    public static final int CAMERA_REQUEST_CODE = 1;//拍照
    public static final int CROP_REQUEST_CODE = 2;

    /**
     * Stays 0, like the height and DPI, until getWindowSize is called with an Activity, so reads
     * before that see 0.
     */
    public static int WINDOW_WIDHT = 0;//屏幕宽度
    public static int WINDOW_HEIGHT = 0;

    public static int DPI;

    public static final long TIME_EXIT = 2000;

    public static final String IMG_ADS = "advert.jpg";

    public static void getWindowSize(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DPI = dm.densityDpi;
        WINDOW_WIDHT = dm.widthPixels;
        WINDOW_HEIGHT = dm.heightPixels;
    }

    // SD卡路径
    public static final String SD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 缓存路径
    public static final String BASE_CACHE_DIR = SD_DIR + File.separator + "dalbeno" + File.separator;
    /**
     * Static fields initialize in textual order, so BASE_CACHE_DIR is already set when these paths
     * are built.
     */
    public static final String IMG_CACHE_DIR = BASE_CACHE_DIR + "image" + File.separator;
    public static final String AUDIO_CACHE_DIR = BASE_CACHE_DIR + "audio" + File.separator;

    /**
     * Creates the image directory and any missing parents when it is absent, then returns the path
     * string unchanged.
     */
    public static String getImgDir() {
        File file = new File(IMG_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return IMG_CACHE_DIR;
    }
}
