/*
 * Base for activities with a left sliding menu. It also offers starting the WebSocket service, a
 * low-importance download notification builder, and a loading overlay. The overlay is created
 * inside setContentView, so it is null until the subclass sets its layout; the null checks in show
 * and hide cover that case. Showing a notification with mBuilder and notifyId is left to
 * subclasses, after initNotify.
 */
package com.cn.elnenix.room.activity.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.WebSocket.WebSocketService;
import com.cn.elnenix.room.util.ActUtil;
import com.cn.elnenix.room.widget.LoadingView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 带侧滑菜单的 Activity 基类：侧滑菜单、WebSocket 服务、下载进度通知、加载中遮罩
 */
public class BaseSlidingmenuActivity extends SlidingFragmentActivity {
    private static final String CHANNEL_DOWNLOAD = "download";

    protected NotificationManager mNotificationManager;
    protected NotificationCompat.Builder mBuilder;
    protected int notifyId = 102;
    protected LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.getWindowSize(this);
        // The view behind the content is the left menu layout.
        setBehindContentView(R.layout.sliding_menu_left);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The overlay is added after the layout so it sits on top of it.
        super.setContentView(layoutResID);
        mLoadingView = new LoadingView(this);
        mLoadingView.setVisibility(View.GONE);
        addContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 初始化 webSocket 服务 */
    protected void initService() {
        // Safe to call more than once, since WebSocketService opens a connection only when it has
        // none.
        startService(new Intent(this, WebSocketService.class));
    }

    /** 下载进度通知 */
    protected void initNotify() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must belong to a channel; creating one whose id already
        // exists updates it instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_DOWNLOAD,
                    getString(R.string.update_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        // The notification is ongoing, so the user cannot swipe it away, and it alerts only once,
        // so repeated progress updates stay silent.
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_DOWNLOAD)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    /**
     * Does nothing before initNotify has set the manager. The parameter hides the notifyId field.
     */
    protected void clearNotify(int notifyId) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notifyId);
        }
    }

    public void showLoadingView() {
        showLoadingView(null);
    }

    public void showLoadingView(int res) {
        showLoadingView(getString(res));
    }

    private void showLoadingView(String msg) {
        if (mLoadingView != null) {
            mLoadingView.setMsg(msg);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.bringToFront();
        }
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActUtil.removeAct(this);
    }
}
