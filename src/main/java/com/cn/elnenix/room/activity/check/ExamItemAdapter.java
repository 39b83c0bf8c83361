/*
 * Pager adapter for exam questions, one page per question. Count is fixed when the adapter is
 * built.
 */
package com.cn.elnenix.room.activity.check;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 考核答题页：每道题一页
 */
public class ExamItemAdapter extends FragmentStatePagerAdapter {
    private int count;

    public ExamItemAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each position. The state adapter may destroy pages far
        // from the current one and rebuild them through this method.
        return new ExamInfoFragment(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
