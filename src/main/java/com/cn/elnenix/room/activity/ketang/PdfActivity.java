/*
 * Downloads a PDF over HTTP and shows it full screen, letting a tap near the end of one file open
 * the next PDF that shares its parent catalogue entry. onCreate searches the static
 * CatalogueFragment.mDatas for the entry whose id matches the "id" extra, then gathers every entry
 * with the same parent id and file type "2" into mPdfUrlList and mKeyList. A map from id to list
 * position sets currentindex to the file being opened. Downloads run on worker threads that pass
 * the InputStream to handler (what 1, or 2 on failure), which shows pdfView and calls initPdfView.
 * onPageChanged records the page position so that onTap can call loadData on the last two pages.
 */
package com.cn.elnenix.room.activity.ketang;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.ketang_.AddNoteActivity;
import com.cn.elnenix.room.activity.ketang_.fragment.CatalogueFragment;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.ScreenSwitchUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：pdf浏览
 */
public class PdfActivity extends BaseActivity implements OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener, OnTapListener {
    private PDFView pdfView;
    private String path;
    private String suffix;
    private InputStream inputStream;
    private String title;
    /**
     * page and pageCount come only from onPageChanged and drive the last-pages checks in onTap.
     */
    private int page;
    private int pageCount;
    private ScreenSwitchUtil screenSwitchUtil;
    protected RelativeLayout layoutNav;
    private Sensor accelerometer;//加速度传感器
    private Sensor magnetic;//地磁场传感器
    private SensorManager mSensorManager;
    /**
     * Both callbacks are empty; the listener is registered in onResume and removed in onPause.
     */
    private MySensorEventListener sensorEventListener = new MySensorEventListener();
    private String courseId;
    private String id;
    /**
     * Parallel lists: index i holds the URL in mPdfUrlList and its catalogue id in mKeyList.
     */
    private List<String> mPdfUrlList=new ArrayList<>();
    private List<String> mKeyList=new ArrayList<>();
    private String knowLedgeId;
    /**
     * Maps a catalogue id to its index in the two lists, used once to set currentindex.
     */
    private HashMap<String,Integer> indexById=new HashMap<>();
    private int currentindex=0;
    /**
     * Stays 0, so every file, including ones opened later by loadData, starts at its first page.
     */
    private int defultPager=0;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_pdf;
    }


    /**
     * 收到文件流
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the open stream, what 2 means the download failed, and what 3 is
            // ignored.
            if (msg.what == 1) {
                pdfView.setVisibility(View.VISIBLE);
                initPdfView((InputStream) msg.obj);
            } else if (msg.what == 2) {
                hideLoadingView();
                showToast(getString(R.string.pdf_error));
            }else if (msg.what == 3) {
            }
        }
    };

    /**
     * Window features must be requested before any content is added, so these flags are set ahead
     * of super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏actionBar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);//获取传感器管理服务
        accelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetic = mSensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        screenSwitchUtil = ScreenSwitchUtil.init(this);
        //地址
        path = getIntent().getStringExtra("url");
        //后缀
        suffix = getIntent().getStringExtra("suffix");
        //标题
        title = getIntent().getStringExtra("title");
        //课程Id
        courseId = getIntent().getStringExtra("courseId");
        //知识点id
        knowLedgeId = getIntent().getStringExtra("knowLedgeId");
        //文件提id
        id = getIntent().getStringExtra("id");
        /**
         * 加载所有此知识点下的文件
         */
        Log.e("TAG---pdf6",id);
        // Example: if the opened id is 7 with parent 3, and entries with parent 3 are ids 5 (type
        // "2"), 6 (type "1") and 7 (type "2"), the lists become [url5, url7] and [5, 7].
        for (int i=0;i<CatalogueFragment.mDatas.size();i++){
            String mid=CatalogueFragment.mDatas.get(i).getId();
            if (id.equals(mid)){
                String pid=CatalogueFragment.mDatas.get(i).getpId();
                Log.e("TAG---pdf5",pid);
                for (int j=0;j<CatalogueFragment.mDatas.size();j++){
                    String mpid=CatalogueFragment.mDatas.get(j).getpId();
                    if (pid.equals(mpid)){
                        if (CatalogueFragment.mDatas.get(j).getFileType().equals("2")){
                            mPdfUrlList.add(CatalogueFragment.mDatas.get(j).getFileUrl());
                            mKeyList.add(CatalogueFragment.mDatas.get(j).getId());
                        }
                    }
                }
            }
        }
        // Continuing the example, indexById becomes {5: 0, 7: 1}, so currentindex below is 1.
        for (int i=0;i<mKeyList.size();i++){
            if (mKeyList.size()!=0){
                indexById.put(mKeyList.get(i),i);
            }
        }
        // With no sibling PDFs the map is empty and currentindex stays 0.
        if (indexById.size()!=0){
            currentindex=indexById.get(id);
        }

        //横竖屏切换
        if (suffix.equals(getString(R.string.type_ppt))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //判断地址
        if (TextUtils.isEmpty(path)) {
            // finish() does not stop the rest of onCreate, which still runs.
            finish();
        }

        //标题
        if (!TextUtils.isEmpty(title)) {
            initNavigationNoteBack(title);
        }

        layoutNav = (RelativeLayout) findViewById(R.id.lay_nav);

        //获取pdfView
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.setVisibility(View.GONE);
        // Tapping the viewer toggles the navigation bar.
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutNav.getVisibility() == View.VISIBLE) {
                    layoutNav.setVisibility(View.GONE);
                } else {
                    layoutNav.setVisibility(View.VISIBLE);
                }
            }
        });
        imgNoteBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens note entry for the course passed in through the "courseId" extra.
                Intent intent=new Intent(PdfActivity.this,AddNoteActivity.class);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
            }
        });
        // Stays visible until loadComplete, or until the handler gets what 2.
        showLoadingView();

        if (NetSetting.isConn(this)) {
            // Network I/O runs on a worker thread because Android rejects it on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(path);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.connect();
                        Message message = new Message();
                        // Only status 200 delivers a stream; any other status posts what 2.
                        if (conn.getResponseCode() == 200) {
                            // The connection stays open so PDFView can read the stream on the main
                            // thread.
                            inputStream = conn.getInputStream();
                            message.what = 1;
                            message.obj = inputStream;
                            handler.sendMessage(message);
                        } else {
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Catches a bad URL as well as connect and read timeouts of 10 seconds
                        // each.
                        handler.sendEmptyMessage(2);
                    }
                }
            }).start();

        } else {
            showToast("无网络链接");
        }

    }

    /**
     * 初始化控件
     *
     * @param stream
     */
    private void initPdfView(InputStream stream) {
        // Pages fit the view width with 10 units of spacing; this activity receives page changes,
        // load, tap and page-error callbacks.
        pdfView.fromStream(stream)
                .defaultPage(defultPager)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onTap(this)
                .spacing(10)
                .onPageError(this)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // screenSwitchUtil is started here and stopped in onStop, pairing with the visible
        // lifetime.
        screenSwitchUtil.start(this);
        Log.e("TAG-------地址",String.valueOf(mPdfUrlList));
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenSwitchUtil.stop();
    }

    @Override
    protected void onResume() {
        // The accelerometer reports at game rate and the magnetic sensor at UI rate; onPause's
        // unregisterListener removes both.
        mSensorManager.registerListener(sensorEventListener, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(sensorEventListener, magnetic,
                SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(sensorEventListener);
        super.onPause();
    }


    class MySensorEventListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
        }
    }

    @Override
    public void loadComplete(int nbPages) {
                hideLoadingView();
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Any page that fails to render closes the viewer after a toast.
        showLoadingView();
        showToast(getString(R.string.pdf_error));
        finish();
    }

    /**
     * 单击屏幕,加载下一章
     *
     * @param e
     * @return
     */
    @Override
    public boolean onTap(MotionEvent e) {
            // Only ACTION_DOWN can advance; move and up events do nothing but still return true.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Example: with pageCount 10, a tap acts only while page is 8 or 9.
                    if (page == pageCount - 2 || page == pageCount - 1) {
                        // At the last file, or with an empty list where size - 1 is -1 and
                        // currentindex 0 exceeds it, this shows a toast instead of loading.
                        if(currentindex>=mPdfUrlList.size()-1){
                            showToast("已经是最后一个");
                            return false;
                        }
                        loadData();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
       return true;
    }

    /**
     * 切换下一文件,以知识点为单位
     * @param page
     * @param pageCount
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored for onTap, which has no page information of its own.
        this.page = page;
        this.pageCount = pageCount;
        if (page == pageCount - 2 || page == pageCount - 1) {
            showToast("点击切换下一文件");
        }
    }

    private void loadData() {
        // Moves to the next file before the bound check; the guard in onTap keeps the new index
        // inside the list.
        currentindex++;
        if (currentindex < mPdfUrlList.size()) {
            // id follows the file now being shown.
            id = mKeyList.get(currentindex);
            Log.e("TAG---pdfid", id);
            Log.e("TAG---pdfid", String.valueOf(currentindex));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (currentindex!=mPdfUrlList.size()){
                            // The worker reads currentindex when it runs, not when it is started.
                            URL url = new URL(mPdfUrlList.get(currentindex));
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            conn.setDoInput(true);
                            conn.setConnectTimeout(10000);
                            conn.setReadTimeout(10000);
                            conn.connect();
                            Message message = new Message();
                            // Same 200 check and handler path as the first download, so the new
                            // stream replaces the shown document through initPdfView.
                            if (conn.getResponseCode() == 200) {
                                inputStream = conn.getInputStream();
                                message.what = 1;
                                message.obj = inputStream;
                                handler.sendMessage(message);
                            } else {
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }).start();

        }
    }

}
