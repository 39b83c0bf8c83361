/*
 * Base for activities that host one Fragment placed straight into the content frame, with a
 * full-screen loading overlay added on top. The activity is registered with ActUtil on create and
 * removed on destroy.
 */
package com.cn.elnenix.room.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.util.ActUtil;
import com.cn.elnenix.room.widget.LoadingView;

/**
 * 只承载一个 Fragment 的 Activity 基类
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    protected LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActUtil.addAct(this);
        Constants.getWindowSize(this);
        // On recreation the FragmentManager restores the earlier fragment itself, so adding one
        // here again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, onCreateFragment()).commit();
        }
        // The overlay is added after the fragment transaction, and showLoadingView calls
        // bringToFront so it stays above the fragment's views once they attach.
        mLoadingView = new LoadingView(this);
        mLoadingView.setVisibility(View.GONE);
        addContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called only when the activity is created fresh, not when it is restored from saved state.
     */
    protected abstract Fragment onCreateFragment();

    public void showLoadingView() {
        showLoadingView(null);
    }

    /**
     * res is a string resource id for the overlay text.
     */
    public void showLoadingView(int res) {
        showLoadingView(getString(res));
    }

    /**
     * A null message comes from the no-argument overload.
     */
    private void showLoadingView(String msg) {
        mLoadingView.setMsg(msg);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActUtil.removeAct(this);
    }
}
