/*
 * Pages a fixed number of questions set at construction; each page is a QuestionItemFragent made
 * through newInstance for its index. The state pager adapter may destroy off-screen pages and
 * later rebuild them from saved state.
 */
package com.cn.elnenix.room.newAnswer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cn.elnenix.room.newAnswer.QuestionItemFragent;

/**
 * 答题 ViewPager 的适配器：每道题一页
 */
public class ItemAdapter extends FragmentStatePagerAdapter {
    private int count;

    public ItemAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return QuestionItemFragent.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
