/*
 * Pager adapter for the classroom tabs, built from matching lists of titles and fragments.
 * FragmentPagerAdapter keeps every page's fragment once it is created.
 */
package com.cn.elnenix.room.activity.ketang_.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 课堂页：目录 / 讨论 / 笔记
 */
public class ClassroomItemAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public ClassroomItemAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, since both lists are read by the same
        // position.
        return titles.get(position);
    }
}
