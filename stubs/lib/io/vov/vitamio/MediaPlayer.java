// Stand-in for Vitamio (only what the app calls).
package io.vov.vitamio;

import android.os.SystemClock;

/** 朴素的播放器：不解码，只按时钟和速度推进播放位置（毫秒） */
public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /**
     * The caller passes the duration in when building the player, whereas Vitamio's MediaPlayer is
     * built from a Context and reads the duration from the media.
     */
    private final long duration;
    private long position;
    private long startedAt;
    private boolean playing;
    private float speed = 1f;

    /** duration 为时长（毫秒），未知时小于 0 */
    public MediaPlayer(long duration) {
        this.duration = duration;
    }

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public void start() {
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration >= 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        long pos = position + (playing ? (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : 0);
        return duration >= 0 ? Math.min(pos, duration) : pos;
    }
}
