// Stand-in for xUtils 2 (com.lidroid.xutils.util.MimeTypeUtils): only the member the app calls.
package com.lidroid.xutils.util;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

public class MimeTypeUtils {

    /** 由文件名的扩展名得到 MIME 类型，未知时为 application/octet-stream */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(fileName);
        }
        return type == null ? "application/octet-stream" : type;
    }
}
