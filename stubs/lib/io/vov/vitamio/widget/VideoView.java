// Stand-in for Vitamio (only what the app calls).
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import io.vov.vitamio.MediaPlayer;

/**
 * 朴素的视频视图：不解码画面。准备时在后台读取地址（HTTP 200 或本地文件），
 * 从 MP4 的 mvhd 取时长，再在主线程回调 onPrepared；播放到时长末尾回调 onCompletion。
 */
public class VideoView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path;
    private MediaPlayer player;
    private String error;
    private int generation;
    private boolean startWanted;
    private long pendingSeek;
    private MediaController controller;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (player.getDuration() >= 0 && player.getCurrentPosition() >= player.getDuration()) {
                    complete();
                } else {
                    main.postDelayed(this, 250);
                }
            }
            refresh();
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public void setVideoPath(String path) {
        this.path = path;
        pendingSeek = 0;
        startWanted = false;
        open();
    }

    public void setMediaController(MediaController mc) {
        if (controller != null) {
            removeView(controller);
        }
        controller = mc;
        mc.setVideoView(this);
        addView(mc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void start() {
        startWanted = true;
        if (player != null) {
            player.start();
            main.removeCallbacks(ticker);
            // 时长已知时才需要按时检查播完
            if (player.getDuration() >= 0) {
                main.post(ticker);
            }
        }
        refresh();
    }

    public void pause() {
        startWanted = false;
        if (player != null) {
            player.pause();
        }
        refresh();
    }

    /** 跳到 msec；跳到已知时长的末尾即播放完毕 */
    public void seekTo(long msec) {
        if (player == null) {
            pendingSeek = msec;
            return;
        }
        player.seekTo(msec);
        if (player.getDuration() >= 0 && msec >= player.getDuration()) {
            complete();
        }
        refresh();
    }

    /** 释放播放器，记住位置，待 resume 重新准备 */
    public void suspend() {
        if (player != null) {
            pendingSeek = player.getCurrentPosition();
            startWanted = player.isPlaying();
            player = null;
        }
        generation++;
        main.removeCallbacks(ticker);
        refresh();
    }

    public void resume() {
        if (player == null && path != null) {
            open();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getDuration() {
        return player == null ? -1 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? pendingSeek : player.getCurrentPosition();
    }

    private void complete() {
        player.pause();
        startWanted = false;
        main.removeCallbacks(ticker);
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }
        refresh();
    }

    private void refresh() {
        if (controller != null) {
            controller.update();
        }
        invalidate();
    }

    private void open() {
        final int gen = ++generation;
        final String src = path;
        player = null;
        error = null;
        main.removeCallbacks(ticker);
        refresh();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                String err = null;
                try {
                    duration = readDuration(src);
                } catch (IOException e) {
                    Log.e("VideoView", "open " + src, e);
                    err = e.getMessage();
                }
                final long d = duration;
                final String fail = err;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            prepared(d, fail);
                        }
                    }
                });
            }
        }).start();
    }

    private void prepared(long duration, String fail) {
        // A failed open only shows its message in the view and no listener hears of it, whereas
        // Vitamio reports errors through an OnErrorListener.
        if (fail != null) {
            error = fail;
            refresh();
            return;
        }
        player = new MediaPlayer(duration);
        player.seekTo(pendingSeek);
        if (preparedListener != null) {
            preparedListener.onPrepared(player);
        }
        if (startWanted) {
            start();
        }
        refresh();
    }

    /** 读完整个地址，返回 MP4 时长（毫秒），不是 MP4 时为 -1 */
    private static long readDuration(String src) throws IOException {
        InputStream in;
        // Only http, https and file addresses open here; any other scheme, such as rtsp, is tried
        // as a local file path and fails, though Vitamio streams such addresses.
        if (src.startsWith("http://") || src.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(src.startsWith("file://") ? src.substring(7) : src);
        }
        // The whole source is read before onPrepared fires, so preparing waits for the full
        // download, whereas Vitamio prepares while streaming.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] b = out.toByteArray();
        // Only an MP4 mvhd box yields a duration. Other formats keep -1, so the ticker is never
        // posted and onCompletion never fires, unlike Vitamio, which decodes them and reports the
        // end.
        for (int i = 0; i + 36 <= b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                boolean v1 = b[i + 4] == 1;
                long scale = num(b, v1 ? i + 24 : i + 16, 4);
                long units = num(b, v1 ? i + 28 : i + 20, v1 ? 8 : 4);
                return scale > 0 ? units * 1000 / scale : -1;
            }
        }
        return -1;
    }

    private static long num(byte[] b, int at, int len) {
        long v = 0;
        for (int i = 0; i < len; i++) {
            v = (v << 8) | (b[at + i] & 0xFF);
        }
        return v;
    }

    static String time(long ms) {
        return ms < 0 ? "--:--" : String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String state = error != null ? "无法播放：" + error : player == null ? "准备中…"
                : player.isPlaying() ? "播放中" : "已暂停";
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        float line = paint.getFontSpacing();
        canvas.drawText(name, getWidth() / 2f, getHeight() / 2f - line, paint);
        canvas.drawText(state, getWidth() / 2f, getHeight() / 2f, paint);
        canvas.drawText(time(getCurrentPosition()) + " / " + time(getDuration()), getWidth() / 2f, getHeight() / 2f + line, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        generation++;
        main.removeCallbacks(ticker);
    }
}
