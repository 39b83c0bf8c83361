package com.cn.elnenix.room.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.cn.elnenix.room.R;

public class PlayVoiceUtil {
    /**
     * One shared player for the whole process; each playVoice call releases the previous player
     * and replaces the reference stopVoice acts on (null when the sound cannot be loaded).
     */
    private static MediaPlayer mediaPlayer;

    public static void playVoice(Context context){

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(context, R.raw.message);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer == null) {
            return;
        }
        // When the clip ends, the shared player is stopped.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
            }
        });
    }
    /**
     * Does nothing if playVoice has never been called.
     */
    public static void stopVoice(){
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
    }
}
