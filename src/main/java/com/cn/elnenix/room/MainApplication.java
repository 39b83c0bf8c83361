/*
 * Application start-up: creates the single PreferencesManager that the rest of the app reads
 * through a static getter, then starts the image loader and xUtils.
 */
package com.cn.elnenix.room;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cn.elnenix.room.storage.PreferencesManager;
import com.cn.elnenix.room.util.ImageLoaderUtil;

import org.xutils.x;

/**
 * Application: holds the preferences, starts the image loader and xUtils.
 */
public class MainApplication extends Application {

    private static PreferencesManager preferencesManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created first, so anything reading preferences later in start-up finds it;
        // getPreferenceManager returns null before onCreate has run.
        preferencesManager = new PreferencesManager(this);
        ImageLoaderUtil.getImageLoader(this);
        x.Ext.init(this);
    }

    public static PreferencesManager getPreferenceManager() {
        return preferencesManager;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields 0 instead of an exception.
            return 0;
        }
    }
}
