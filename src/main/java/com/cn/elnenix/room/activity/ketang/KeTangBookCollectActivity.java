/*
 * Shows the book-collection section of the e-book list layout as a pull-to-refresh list backed by
 * KeTangBookAdapter. The list starts empty and this activity issues no request. Both refresh and
 * load-more are enabled, but their callbacks do nothing, so pulling changes no data.
 */
package com.cn.elnenix.room.activity.ketang;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.KeTangBookAdapter;
import com.cn.elnenix.room.entity.KeTangBookListEntity;
import com.cn.elnenix.room.widget.list.TaskPullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂、书籍--我的电子书-我的收藏
 */

public class KeTangBookCollectActivity extends BaseActivity implements TaskPullRefreshListView.TaskPullRefreshListener {
    private LinearLayout layoutBookCollect;
    private TaskPullRefreshListView listKeTangBook;
    private KeTangBookAdapter ketangBookAdapter;
    private List<KeTangBookListEntity> ltKeTangBook = new ArrayList<KeTangBookListEntity>();
    /**
     * Paging values are kept as decimal strings: page 1, 20 rows per page, 1 page in total.
     */
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages = "1";


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_ketangbook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.book_collect);
        initView();
    }

    private void initView() {
        layoutBookCollect = (LinearLayout) super.findViewById(R.id.layout_collect);
        layoutBookCollect.setVisibility(View.VISIBLE);
        listKeTangBook = (TaskPullRefreshListView) super.findViewById(R.id.list_ketangbook);
        listKeTangBook.setFocusable(false);
        // Registers this activity so the list calls onRefresh and onLoadMore on its gestures.
        listKeTangBook.TaskPullRefreshListener(this);
        listKeTangBook.setCanLoadMore(true);
        listKeTangBook.setCanRefresh(true);
        ketangBookAdapter = new KeTangBookAdapter(KeTangBookCollectActivity.this);
        // The adapter is filled from ltKeTangBook, which is still empty at this point.
        ketangBookAdapter.addAllData(ltKeTangBook);
        listKeTangBook.setAdapter(ketangBookAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
