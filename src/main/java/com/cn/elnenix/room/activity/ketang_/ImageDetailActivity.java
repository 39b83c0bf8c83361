/*
 * Shows the images passed in through the intent extras as full-screen pages, starting at a chosen
 * position, with the status bar hidden. Each relative path from the "images" extra gets a fixed
 * base prefix and goes into the static list mImaes. PhotoItemAdapter turns that list into one
 * PhotoFragment per page.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.ketang_.adapter.PhotoItemAdapter;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class ImageDetailActivity extends BaseActivity {

    private ViewPager   viewPager;
    private PhotoItemAdapter adapter;
    private ImmersionBar immersionBar;
    /**
     * Static, so every instance shares it; onCreate clears it before filling it, so it holds only
     * the most recently opened set.
     */
    public  static ArrayList<String> mImaes = new ArrayList<>();
    private ArrayList<String> images;
    private int postion;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            if (mImaes != null){
                mImaes.clear();
            }
        }catch (NullPointerException e){

        }
        // Requires the "images" and "position" extras, which NoteListAdatper's grid click
        // supplies.
        images = this.getIntent().getExtras().getStringArrayList("images");
        postion = this.getIntent().getExtras().getInt("position");
        for (int i=0;i<images.size();i++){
            mImaes.add("http://classroom-files.example:8080/" + images.get(i));
        }
        initView();
        initData();
        // The bar is set up after the views exist, and onDestroy releases it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).statusBarDarkFont(true)
                .init();
    }
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setCurrentItem(postion);

        // The adapter gets the shared list itself, so it reads whatever mImaes holds.
        adapter = new PhotoItemAdapter(getSupportFragmentManager(), mImaes);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(postion);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.destroy();
    }
}
