/*
 * Serves as the base for activities. onCreate registers the activity with ActUtil, sets the
 * subclass layout from getContentViewId, creates a WrapHandler and looks up the optional
 * navigation bar views. Every setContentView overload lays a full-screen LoadingView over the
 * content, which the show and hide helpers toggle around network calls. Subclasses share the code,
 * msg and JSON fields for parsing replies and use paraRep to escape encoded query parameters.
 * onDestroy removes the activity from ActUtil and invalidates the handler.
 */
package com.cn.elnenix.room.activity.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.storage.PreferencesManager;
import com.cn.elnenix.room.util.ActUtil;
import com.cn.elnenix.room.widget.CommenToast;
import com.cn.elnenix.room.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements WrapHandler.HandlerCallback {
    protected PreferencesManager manager;
    protected LoadingView mLoadingView;
    protected RequestQueue queue;
    /**
     * code, msg, objectData and the other JSON fields are shared scratch state that subclasses'
     * response callbacks overwrite on every reply, so they hold only the latest response.
     */
    protected String code = null;
    protected String msg = null;
    protected org.json.JSONObject objectData = null;
    protected org.json.JSONObject objectContent = null;
    protected JSONArray arrayObjectData = null;

    /**
     * Created in onCreate with this activity as its callback and marked invalid with
     * setValid(false) in onDestroy.
     */
    protected WrapHandler mUIHandler;

    protected static final int OK = 10010;

    TextView titleTextView;
    protected ImageView backImageView, optionImageView,imgNoteBook;
    protected TextView optionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.addAct(this);
        // This goes through the overridden setContentView, so the loading overlay is added on top
        // of the layout at this point.
        setContentView(getContentViewId());
        Constants.getWindowSize(this);
        //UI Handler
        mUIHandler = new WrapHandler(this);
        // Each navigation view is null when the layout lacks that id. initNavigation checks for
        // that, but initNavigationBack, initNavOption and the option-text helpers do not, so their
        // layouts must contain those ids.
        backImageView = (ImageView) findViewById(R.id.nav_back);
        titleTextView = (TextView) findViewById(R.id.nav_title);
        optionTextView = (TextView) findViewById(R.id.nav_option_txt);
        optionImageView = (ImageView) findViewById(R.id.nav_option_img);
        imgNoteBook = (ImageView) findViewById(R.id.img_book);

        manager = MainApplication.getPreferenceManager();
    }

    /**
     * 确定内容更布局
     *
     * @return 布局
     */

    protected abstract int getContentViewId();

    /**
     * Escapes + and / in an already encoded parameter so that a query decoder does not turn + into
     * a space; for example "a+b/c" becomes "a%2Bb%2Fc".
     */
    protected String paraRep(String param) {
        return param.replace("+", "%2B").replace("/", "%2F");
    }

    /*
    handler 回调
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActUtil.removeAct(this);
        mUIHandler.setValid(false);
    }

    /**
     * All three overloads append an overlay, so calling setContentView again adds another
     * LoadingView and mLoadingView then points to the newest one.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        addLoadingLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addLoadingLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addLoadingLayout();
    }

    private void addLoadingLayout() {
        // Built from the base context and laid over the whole content by addContentView with
        // MATCH_PARENT, so it sits above the layout that was set just before.
        mLoadingView = new LoadingView(getBaseContext());
        // While visible the overlay consumes every touch by returning true, so the content below
        // receives none; any touch also hides it.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLoadingView.setVisibility(View.GONE);
                return true;
            }
        });
        // Starts hidden until showLoadingView makes it visible.
        hideLoadingView();
        this.addContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoadingView() {
        // null selects the String overload because it cannot be an int, so the overlay shows
        // without a message.
        showLoadingView(null);
    }

    public void showLoadingView(int res) {
        showLoadingView(getString(res));
    }

    public void showLoadingView(String msg) {
        // Builds the overlay lazily when no setContentView call has done so yet.
        if (mLoadingView == null) {
            addLoadingLayout();
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMsg(msg);
    }

    public void hideLoadingView() {
        // There is no null check here, so the overlay must already exist, which setContentView or
        // an earlier showLoadingView ensures.
        mLoadingView.setVisibility(View.GONE);
    }

    protected void initNavigationBack(int title) {
        optionImageView.setVisibility(View.GONE);
        optionTextView.setVisibility(View.GONE);
        initNavigation(title);
        initNavBack();
    }

    protected void initNavigationBack(String title) {
        optionImageView.setVisibility(View.GONE);
        optionTextView.setVisibility(View.GONE);
        initNavigation(title);
        initNavBack();
    }

    protected void initNavigationNoteBack(String title) {
        optionImageView.setVisibility(View.GONE);
        optionTextView.setVisibility(View.GONE);
        imgNoteBook.setVisibility(View.VISIBLE);
        initNavigation(title);
        initNavBack();
    }


    protected void initNavigation(int title) {
        if (titleTextView != null) {
            titleTextView.setText(getString(title));
        }
    }

    protected void initNavigation(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }


    protected void initNavOption(int res) {
        optionImageView.setVisibility(View.VISIBLE);
        optionTextView.setVisibility(View.GONE);
        optionImageView.setImageResource(res);
    }

    protected void initNavigationBackOption(int title, int res) {
        initNavigation(title);
        initNavBack();
        initNavOption(res);
    }


    /**
     * Shows the option text but leaves the option image's visibility as the layout set it.
     */
    protected void initNavigationBackOptionText(int title, int res) {
        initNavigation(title);
        initNavBack();
        optionTextView.setVisibility(View.VISIBLE);
        optionTextView.setText(res);
    }

    private void initNavBack() {
        // Looks the back button up again if onCreate found none.
        if (backImageView == null) {
            backImageView = (ImageView) findViewById(R.id.nav_back);
        }
        backImageView.setVisibility(View.VISIBLE);
    }


    /**
     * Public with a single View parameter, which is the form an android:onClick layout attribute
     * requires.
     */
    public void onBack(View v) {
        finish();
    }

    protected void showToast(String msg) {
        CommenToast.show(BaseActivity.this, msg, Toast.LENGTH_SHORT);
    }

    protected void showToast(int msg) {
        CommenToast.show(BaseActivity.this, getString(msg), Toast.LENGTH_SHORT);
    }

    protected void registEventBus() {
        // The isRegistered check makes repeated calls harmless, since EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 选择课程页面
     */
    protected void getSelectFragment() {
        // Each call adds a new SelectCourseFragment to tab_fragment without removing earlier ones;
        // this local manager hides the manager field.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        SelectCourseFragment selectCourseFragment = new SelectCourseFragment();
        ft.add(R.id.tab_fragment, selectCourseFragment);//第一个参数是容器id,第二个参数是fragment实例
        ft.commit();
    }
}
