/*
 * Splash screen that waits 1.5 seconds, then opens the login screen or the main menu depending on
 * the stored login flag. It finishes itself in both cases so Back does not return to it. onDestroy
 * removes the pending runnable, so closing the splash early does not start the next screen.
 */
package com.cn.elnenix.room.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;

public class WelcomeActivity extends Activity {

    private Handler handler = new Handler();
    private Runnable gotoMainRunnable = new Runnable() {
        @Override
        public void run() {
            if(!MainApplication.getPreferenceManager().isLogin()){
                startActivity(LoginActivity.newIntent(WelcomeActivity.this));
                WelcomeActivity.this.finish();
            }else{
                startActivity(MenuMainActivity.newIntent(WelcomeActivity.this));
                WelcomeActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        handler.postDelayed(gotoMainRunnable, 1500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(gotoMainRunnable);
        super.onDestroy();
    }
}
