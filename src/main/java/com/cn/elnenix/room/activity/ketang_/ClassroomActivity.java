/*
 * Hosts one course as three tabbed pages (catalogue, discussion, notes) in a ViewPager bound to a
 * TabLayout. The course and task ids come from the launching Intent and are stored in static
 * fields before the pages are built.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.ketang_.TableUtils.TableUtils;
import com.cn.elnenix.room.activity.ketang_.adapter.ClassroomItemAdapter;
import com.cn.elnenix.room.activity.ketang_.fragment.CatalogueFragment;
import com.cn.elnenix.room.activity.ketang_.fragment.DiscussFragment;
import com.cn.elnenix.room.activity.ketang_.fragment.NoteFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassroomActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    /**
     * Public and static, so it can be read without an instance of this activity; each launch
     * overwrites it, so it always holds the most recently opened course.
     */
    public static String courseId;
    private static String taskId;
    private ClassroomItemAdapter mAdapter;
    private List<String> titles;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_classroom_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        taskId = intent.getStringExtra("taskId");
        intView();
    }

    private void intView() {
        mViewPager = (ViewPager) findViewById(R.id.classroom_viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.classroom_tablayout);

        // Deferred with post so that setIndicator runs after the TabLayout is attached and its
        // tabs exist, rather than during onCreate.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TableUtils.setIndicator(mTabLayout, 50, 50);
            }
        });
        //初始化数据

        fragments = new ArrayList<Fragment>();
        Fragment catalogueFragment = new CatalogueFragment();
        Fragment discussFragment = new DiscussFragment();
        Fragment noteFragment = new NoteFragment();
        // Pages are added in the same order as the titles below; the adapter receives both lists
        // together, so a new page needs its title added at the same position.
        fragments.add(catalogueFragment);
        fragments.add(discussFragment);
        fragments.add(noteFragment);
        titles = new ArrayList<String>();
        titles.add("目录");
        titles.add("讨论");
        titles.add("笔记");

        mAdapter = new ClassroomItemAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mAdapter);
        //将ViewPager和TabLayout绑定在一起
        mTabLayout.setupWithViewPager(mViewPager);
        // With only three pages, a limit of 4 keeps every page alive, so switching tabs does not
        // recreate any fragment.
        mViewPager.setOffscreenPageLimit(4);
    }
}
