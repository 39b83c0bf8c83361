// Stand-in for Vitamio (only what the app calls).
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** 朴素的播放控制条：播放/暂停、进度条、时间 */
public class MediaController extends LinearLayout {
    private final Button playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private VideoView videoView;

    /**
     * This bar stays visible as a child of the VideoView, whereas Vitamio's MediaController floats
     * in its own popup window and hides itself after a timeout.
     */
    public MediaController(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        playButton = new Button(context);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        addView(timeText);
        update();
    }

    void setVideoView(VideoView view) {
        videoView = view;
        update();
    }

    /** 按播放器当前状态刷新按钮、进度和时间 */
    void update() {
        boolean playing = videoView != null && videoView.isPlaying();
        long duration = videoView == null ? -1 : videoView.getDuration();
        long pos = videoView == null ? 0 : videoView.getCurrentPosition();
        playButton.setText(playing ? "暂停" : "播放");
        seekBar.setEnabled(duration > 0);
        seekBar.setMax((int) Math.max(0, duration));
        seekBar.setProgress((int) pos);
        timeText.setText(VideoView.time(pos) + "/" + VideoView.time(duration));
    }
}
