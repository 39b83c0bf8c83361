/*
 * Extends PullRefreshListView so that the refresh header collapses by itself whenever the list
 * data changes. A DataSetObserver is kept on the current adapter and moved when setAdapter swaps
 * adapters, and each onChanged call runs onRefreshComplete with the current time. Setting an
 * adapter also collapses the header at once, so a refresh ends either when the adapter is replaced
 * or when it reports changed data.
 */
package com.cn.elnenix.room.widget.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import java.util.Date;

/**
 * 课堂任务用的下拉刷新列表，与 PullRefreshListView 相同；
 * 调用方不调 onRefreshComplete，所以列表数据一变（换适配器或 notifyDataSetChanged）就收起刷新头。
 */
public class TaskPullRefreshListView extends PullRefreshListView {

    public interface TaskPullRefreshListener extends PullRefreshListener {
    }

    private ListAdapter dataAdapter;
    /**
     * Only onChanged is handled; onInvalidated falls back to the empty default, so an invalidated
     * adapter leaves the header as it is.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            onRefreshComplete(new Date());
        }
    };

    public TaskPullRefreshListView(Context context) {
        super(context);
    }

    public TaskPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only forwards to setPullRefreshListener; the narrower parameter type adds no methods.
     */
    public void TaskPullRefreshListener(TaskPullRefreshListener listener) {
        setPullRefreshListener(listener);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the previous adapter so that its later data changes no longer collapse
        // this list's header.
        if (dataAdapter != null) {
            dataAdapter.unregisterDataSetObserver(observer);
        }
        dataAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        // Runs after super.setAdapter, so the header is collapsed and the last-updated time is set
        // even when the new adapter is null.
        onRefreshComplete(new Date());
    }
}
