/*
 * Covers its area with a translucent black layer and shows a spinner above an optional message
 * line, all centered.
 */
package com.cn.elnenix.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全屏加载中遮罩：转圈和一行提示
 */
public class LoadingView extends LinearLayout {
    private final TextView msgView;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        addView(new ProgressBar(context));
        msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        addView(msgView);
    }

    public void setMsg(String msg) {
        msgView.setText(msg == null ? "" : msg);
        // A null message hides the message line; any other value shows it.
        msgView.setVisibility(msg == null ? GONE : VISIBLE);
    }
}
