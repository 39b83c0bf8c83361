// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): only download(), which the app calls.
// Downloads over HttpURLConnection (so the JVM proxy setting applies) on a background thread and
// reports onStart / onLoading / onSuccess / onFailure on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    /**
     * @param autoResume 目标文件已有内容时只请求余下部分（Range），416 表示已下载完
     * @param autoRename 按响应头 Content-Disposition 的文件名重命名
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callback) {
        // This stub returns nothing, so a download cannot be cancelled; xUtils returns an
        // HttpHandler for that.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // Each call starts a new thread here; xUtils runs downloads on a shared pool of worker
        // threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    long start = autoResume && file.isFile() ? file.length() : 0;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (start > 0) {
                        conn.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 416) {
                        fail(main, callback, new HttpException(code + " " + conn.getResponseMessage()),
                                "maybe the file has downloaded completely");
                        return;
                    }
                    if (code >= 300) {
                        String msg = code + " " + conn.getResponseMessage();
                        fail(main, callback, new HttpException(msg), msg);
                        return;
                    }
                    if (code != 206) {
                        start = 0; // 服务器不支持续传，从头写
                    }
                    int length = conn.getContentLength();
                    long total = length < 0 ? -1 : start + length;
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long current = start, last = System.nanoTime();
                    try (InputStream in = conn.getInputStream();
                         OutputStream out = new FileOutputStream(file, start > 0)) {
                        byte[] buf = new byte[8192];
                        int n;
                        loading(main, callback, total, current);
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            // Progress is posted at most every 200 ms here; xUtils'
                            // RequestCallBack defaults to one update per second, set through its
                            // rate.
                            if (System.nanoTime() - last >= 200_000_000L) {
                                last = System.nanoTime();
                                loading(main, callback, total, current);
                            }
                        }
                    }
                    loading(main, callback, total, current);
                    String disposition = conn.getHeaderField("Content-Disposition");
                    Matcher m = disposition == null ? null : FILENAME.matcher(disposition);
                    if (autoRename && m != null && m.find()) {
                        File renamed = new File(parent, new File(m.group(1).trim()).getName());
                        if (renamed.equals(file) || file.renameTo(renamed)) {
                            file = renamed;
                        }
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(file);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    fail(main, callback, new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void loading(Handler main, final RequestCallBack<File> callback, final long total, final long current) {
        if (total <= 0) {
            return; // 长度未知时不报进度
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<File> callback, final HttpException e, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e, msg);
            }
        });
    }
}
