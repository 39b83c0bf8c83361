/*
 * Opens the system package installer for a downloaded APK, picking the Uri form by platform level,
 * and does nothing when the file is null or does not exist.
 */
package cn.com.dalbeno.hunanproutils.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 APK
 */
public class ApkUpdateToolUtil {
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    public static void installApkMain(Activity activity, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer screen is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 起须经 FileProvider 给出 content:// 地址
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_TYPE);
        activity.startActivity(intent);
    }
}
