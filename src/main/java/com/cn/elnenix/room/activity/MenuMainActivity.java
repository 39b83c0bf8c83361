/*
 * Checks for a newer app build and, depending on the server's update style, installs it silently,
 * after a mandatory prompt with a blocking progress dialog, or after an optional prompt with
 * notification progress. onCreate sets up the sliding menu and main fragment, starts
 * WebSocketService and asks AppMediator for update info. The reply arrives as a message on
 * handler, which stores the APK fields and picks the path. installApk reads those fields, so it
 * must run only after handler has filled them. progressBar and downloadDialog exist only once
 * showDownloadDialog has run. onDestroy stops the service started in onCreate.
 */
package com.cn.elnenix.room.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.dalbeno.hunanproutils.appnet.AppMediator;
import cn.com.dalbeno.hunanproutils.appnet.entity.AppUpdateEntity;
import cn.com.dalbeno.hunanproutils.update.ApkUpdateToolUtil;
import cn.com.dalbeno.hunanproutils.update.UpdateUtil;
import cn.com.dalbeno.hunanproutils.util.dialog.IOSDialogUtils;

import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.WebSocket.WebSocketService;
import com.cn.elnenix.room.activity.base.BaseSlidingmenuActivity;
import com.cn.elnenix.room.util.ActUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

public class MenuMainActivity extends BaseSlidingmenuActivity {

    /**
     * Content fragment placed in R.id.content_frame under the tag "main".
     */
    Fragment fragment;

    //apk相关参数
    private String apkName = "";
    private String apkUrl = "";
    private String apkUpdateStyle = "";
    private String content = "";
    private String installApkSilence = "1";//静默下载
    private String installApkForce = "2";//强制升级
    private String installApkNoForce = "3";//不强制升级
    /**
     * Version code reported by the server; an update is offered only when it is greater than the
     * installed version code.
     */
    private int apkVersionCode = 0;

    /**
     * Created only by showDownloadDialog on the forced path; the forced-style branches in the
     * download callbacks use it and progressBar.
     */
    private Dialog downloadDialog;
    private ProgressBar progressBar;
//apk升级相关

    private UpdateUtil updateUtil;
    /**
     * Receives the AppMediator reply on the main thread; messages other than MSG_UPDATE_SUCCUSS
     * are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //apk相关回调
                case AppMediator.MSG_UPDATE_SUCCUSS:
                    // The storage permission is requested before the version comparison, so it is
                    // asked on every successful reply, even when no update follows.
                    checkPermissions();
                    AppUpdateEntity appUpdateEntity = (AppUpdateEntity) msg.obj;
                    apkVersionCode = appUpdateEntity.version;
                    apkName = appUpdateEntity.apkName;
                    apkUrl = appUpdateEntity.url;
                    apkUpdateStyle = appUpdateEntity.updateStyle;
                    content = appUpdateEntity.content;
                    // Example: server version 12 against installed 11 continues, 11 against 11
                    // does nothing, and a style other than the three known values also does
                    // nothing.
                    if(apkVersionCode > MainApplication.getVersionCode(MenuMainActivity.this)){
                        if(apkUpdateStyle.equals(installApkSilence)){
                            installApk();
                        }else if(apkUpdateStyle.equals(installApkForce)){
                            // Forced style: the prompt's action opens the non-cancelable progress
                            // dialog before downloading, so the progress bar exists when onLoading
                            // updates it.
                            IOSDialogUtils.showIOSToastDialog(MenuMainActivity.this, new IOSDialogUtils.OnClickIOSDialog() {
                                @Override
                                public void whatTodoWhenClick() {
                                    showDownloadDialog(MenuMainActivity.this);
                                    installApk();
                                }
                            },"有新版本是否需要更新！\n"+content);
                        }else if(apkUpdateStyle.equals(installApkNoForce)){
                            // Optional style: accepting downloads with notification progress,
                            // while cancelling leaves the app as it is.
                            IOSDialogUtils.showSelectUpdateMainIOSDialog(MenuMainActivity.this,
                                    new IOSDialogUtils.OnClickIOSDialog() {
                                        @Override
                                        public void whatTodoWhenClick() {
                                                installApk();
                                        }
                                    },new IOSDialogUtils.OnClickCancel() {
                                @Override
                                public void clickCancel() {
                                }
                            },"有新版本是否需要更新！\n"+content);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Intent factory the welcome screen uses to open this activity.
     */
    public static Intent newIntent(Activity context) {
        return new Intent(context, MenuMainActivity.class);
    }


    /**
     * Asks for external storage write access, since the download target lies under external
     * storage. When granted, the picture selector cache directory is cleared; when denied, a toast
     * is shown. Errors and completion are ignored.
     */
    private void checkPermissions(){
        RxPermissions permissions = new RxPermissions(this);
        permissions.request( Manifest.permission.WRITE_EXTERNAL_STORAGE) .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    Toast.makeText(MenuMainActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                } else {
                    PictureFileUtils.deleteCacheDirFile(MenuMainActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化webSocketService服务

        initService();
        // customize the SlidingMenu
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        // Only a swipe from the screen edge opens the menu, so horizontal gestures inside the
        // content stay with the fragment.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        fragment = new MainFragment();

        // The layout must be set before the transaction so that R.id.content_frame exists when the
        // fragment is attached.
        setContentView(R.layout.sliding_menu_content);

        // 把fragment放进container里。
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragment, "main"); // 注册fragment的，在activity通过TAG找这个fragment
        ft.commit();
        // 设置右侧菜单的布局和阴影
        getSlidingMenu().setSecondaryMenu(R.layout.sliding_menu_right);
        // Right-side secondary menu layout and its edge shadow.
        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.sliding_menu_shadow_right);

        //添加页面到栈中
        ActUtil.addAct(this);

        //检测更新
        AppMediator updateMediator = new AppMediator(this, handler);
        // Asynchronous: sends the configured update id and the installed version code, and the
        // result comes back through handler as MSG_UPDATE_SUCCUSS.
        updateMediator.getAppUpdateMes(getString(R.string.update_id), MainApplication.getVersionCode(this));

        // The service runs while this activity lives and is stopped in onDestroy.
        Intent intent = new Intent(this, WebSocketService.class);
        startService(intent);
    }

    /**
     * Opens the sliding menu; its public View-argument signature is the form a layout onClick
     * attribute expects.
     */
    public void onClickHomeAvatar(View v) {
        getSlidingMenu().showMenu();
    }


    /**
     * Resolves apkName under the external storage root and returns null when the canonical path
     * leaves that root or cannot be resolved. Example: base /storage/emulated/0 with apkName
     * app.apk gives /storage/emulated/0/app.apk, which is returned, while ../x.apk resolves to
     * /storage/emulated/x.apk and yields null.
     */
    private File apkTargetFile() {
        File base = Environment.getExternalStorageDirectory();
        File target = new File(base, apkName);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            // The trailing separator in basePath stops a sibling such as /storage/emulated/0abc
            // from passing the prefix check.
            if (target.getCanonicalPath().startsWith(basePath)) {
                return target;
            }
        } catch (IOException e) {
            Log.e("--------", "apk path", e);
        }
        return null;
    }

    //下载
    private void installApk(){
        // Nothing happens when the server sent no URL; a null target also stops before any
        // notification or request is made.
        if (!apkUrl.equals("")) {
            final File apkFile = apkTargetFile();
            if (apkFile == null) {
                return;
            }
            // Called for every style, including silent, before the download starts.
            initNotify();
            HttpUtils http = new HttpUtils();
            http.download(apkUrl, apkFile.getPath(), true,
                    true, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Multiplies as long before dividing, so large sizes do not overflow;
                            // for example, 3,145,728 of 10,485,760 bytes gives 30.
                            int progress = (int) ((current * 100) / total);
                            Log.e("--------", progress + "");
                            // The optional style reports progress in the notification, the forced
                            // style in the dialog bar, and the silent style shows nothing.
                            if (apkUpdateStyle.equals(installApkNoForce)){
                                mBuilder.setContentTitle("正在下载")
                                        .setContentText("进度:")
                                        .setTicker("开始下载");
                                mBuilder.setProgress(100, progress, false);
                                mNotificationManager.notify(notifyId, mBuilder.build());
                            } else if(apkUpdateStyle.equals(installApkForce)){
                                progressBar.setProgress(progress);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // Hands the downloaded file to the installer helper, then removes the
                            // progress notification.
                            ApkUpdateToolUtil.installApkMain(MenuMainActivity.this, responseInfo.result);
                            clearNotify(notifyId);
                            if(apkUpdateStyle.equals(installApkForce)){
                            }
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            // With this message the target file already holds the complete
                            // download, so the existing file is installed instead of being treated
                            // as an error.
                            if(msg.equals("maybe the file has downloaded completely")){
                                ApkUpdateToolUtil.installApkMain(MenuMainActivity.this, apkFile);
                                if(apkUpdateStyle.equals(installApkForce)){
                                    progressBar.setProgress(100);
                                }
                            }else if(!apkUpdateStyle.equals(installApkSilence)){
                                clearNotify(notifyId);
                                Toast.makeText(MenuMainActivity.this, "下载失败：" + msg, Toast.LENGTH_SHORT).show();
                                if(apkUpdateStyle.equals(installApkForce)){
                                    downloadDialog.dismiss();
                                    // The forced dialog is closed and the update query is
                                    // repeated, so handler prompts again while the server still
                                    // reports a newer version.
                                    new AppMediator(MenuMainActivity.this, handler).getAppUpdateMes(getString(R.string.update_id), MainApplication.getVersionCode(MenuMainActivity.this));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog(Activity mContext) {
        // A new dialog is built on each call; it cannot be dismissed by touching outside, and
        // keylistener turns Back into finishing the activity, so the user either waits for the
        // download or leaves.
        downloadDialog = new Dialog(mContext);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        downloadDialog.show();
        downloadDialog.setOnKeyListener(keylistener);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        downloadDialog.getWindow().setContentView(R.layout.softupdate_progress);
        progressBar = (ProgressBar) downloadDialog.getWindow().findViewById(R.id.progressbar);

    }
    /**
     * On a first Back press while the dialog shows, the whole activity finishes instead of only
     * the dialog. That press is consumed either way, while other keys and repeated presses fall
     * through to the dialog.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                if (downloadDialog.isShowing()) {
                    MenuMainActivity.this.finish();
                }
                return true;
            } else {
                return false;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this, WebSocketService.class);
        // Ends the WebSocketService started in onCreate together with this screen.
        stopService(intent);
    }
}
