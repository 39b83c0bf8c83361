/*
 * Pages through a list of image URLs and creates a PhotoFragment for each position. As a state
 * pager adapter, it can drop fragments far from the current page and keep only their saved state.
 */
package com.cn.elnenix.room.activity.ketang_.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cn.elnenix.room.activity.ketang_.fragment.PhotoFragment;

import java.util.ArrayList;

public class PhotoItemAdapter  extends FragmentStatePagerAdapter {
    Context context;
    private ArrayList<String> images;

    public PhotoItemAdapter(FragmentManager fm, ArrayList<String> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        String url = images.get(position);

        return PhotoFragment.newInstance(url);
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return images == null ? 0 : images.size();
    }
}
