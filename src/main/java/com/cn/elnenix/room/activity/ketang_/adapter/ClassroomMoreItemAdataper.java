/*
 * Pager adapter over a fixed list of course fragments and their titles. FragmentStatePagerAdapter
 * destroys off-screen pages after saving their state and takes them back from this list when they
 * return.
 */
package com.cn.elnenix.room.activity.ketang_.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 所有课堂：每门课程一页简介
 */
public class ClassroomMoreItemAdataper extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public ClassroomMoreItemAdataper(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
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
        // titles and fragments are read by the same index, so titles must be at least as long.
        return titles.get(position);
    }
}
