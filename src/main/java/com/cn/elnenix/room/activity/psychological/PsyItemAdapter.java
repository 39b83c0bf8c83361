/*
 * Pages a fixed number of test questions and builds a new PsyFragment for each requested index;
 * the state pager adapter drops off-screen pages and keeps only their saved state.
 */
package com.cn.elnenix.room.activity.psychological;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 测试题页：每道题一页
 */
public class PsyItemAdapter extends FragmentStatePagerAdapter {
    private int count;

    public PsyItemAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return new PsyFragment(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
