// Stand-in for PictureSelector's PictureFileUtils (com.luck.picture.lib.tools.PictureFileUtils):
// only the member the app calls.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    /** 删除图片选择器的缓存文件（外部缓存目录下的文件，子目录不动） */
    public static void deleteCacheDirFile(Context context) {
        File dir = context.getExternalCacheDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
