/*
 * Base ListView adapter that owns a list of items and supplies count, item and id from it.
 * Subclasses provide getView. Only addAllDataAndNorify refreshes the list view; the other mutators
 * leave the notify call to the caller.
 */
package com.cn.elnenix.room.activity.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类，持有数据列表
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mData = new ArrayList<T>();

    public BaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    public List<T> getData() {
        // Returns the live list, so changes made through it show only after notifyDataSetChanged.
        return mData;
    }

    /**
     * A null list is ignored. The view is not refreshed here.
     */
    public void addAllData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void addAllDataAndNorify(List<T> data) {
        addAllData(data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; call notifyDataSetChanged afterwards to refresh the view.
     */
    public void clearData() {
        mData.clear();
    }
}
