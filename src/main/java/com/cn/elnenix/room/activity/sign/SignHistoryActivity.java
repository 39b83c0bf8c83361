/*
 * Shows the user's sign-in history as a paged pull-to-refresh list. Pull-to-refresh resets pageNo
 * to 1 and load-more increments it, and both then call getData. getData asks a new SignMeditor for
 * that page, and the result comes back through mUIHandler into handleMessage. There, a success
 * message carries the total page count in arg1 and the rows in a RespSignHistory. Page 1 rebuilds
 * the adapter, while later pages append to it.
 */
package com.cn.elnenix.room.activity.sign;

import android.os.Bundle;
import android.os.Message;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.SignHistoryAdapter;
import com.cn.elnenix.room.entity.RespSignHistory;
import com.cn.elnenix.room.entity.SignHistoryEntity;
import com.cn.elnenix.room.net.meditor.SignMeditor;
import com.cn.elnenix.room.util.DateUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.widget.list.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignHistoryActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    /**
     * Accumulates every loaded row across pages; it is cleared only when page 1 arrives.
     */
    private List<SignHistoryEntity> ltSignHist = new ArrayList<SignHistoryEntity>();
    private PullRefreshListView lvSignHistory;
    private SignHistoryAdapter signHistoryAdapter;
    /**
     * Page numbers start at 1. onLoadMore increments pageNo before the request is sent, and
     * getData rolls it back only when there is no network.
     */
    private int pageNo = 1;
    private int totalPages;
    private String pageSize = "20";
    private SignMeditor signMeditor;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading view is hidden for every message, whatever its what value.
        hideLoadingView();
        switch (msg.what) {
            case SignMeditor.SIGN_HISTORY_S:
                if (msg.obj instanceof RespSignHistory) {
                    // arg1 holds the total page count. For example, with totalPages 3, loading
                    // page 3 gives 3 >= 3, which shows load_all and turns off load-more. With 0
                    // pages the list stops at page 1.
                    totalPages = msg.arg1;
                    RespSignHistory result = (RespSignHistory) msg.obj;
                    if(pageNo >= totalPages){
                        showToast(R.string.load_all);
                        lvSignHistory.setCanLoadMore(false);
                    }else{
                        lvSignHistory.setCanLoadMore(true);
                    }
                    // Page 1 (the initial load or a refresh) discards the old adapter, builds a
                    // fresh one from ltSignHist and stamps the refresh time with the current
                    // system time.
                    if (pageNo == 1) {
                        ltSignHist.clear();
                        if (null != signHistoryAdapter) {
                            signHistoryAdapter.clearData();
                        }
                        ltSignHist.addAll(result.data);
                        signHistoryAdapter = new SignHistoryAdapter(SignHistoryActivity.this);
                        signHistoryAdapter.addAllDataAndNorify(ltSignHist);
                        lvSignHistory.setAdapter(signHistoryAdapter);
                        lvSignHistory.onRefreshComplete(new Date(DateUtil.getSystemTime()));
                    } else {
                        // Later pages append the new rows to both the backing list and the
                        // existing adapter, then close the load-more footer.
                        ltSignHist.addAll(result.data);
                        signHistoryAdapter.addAllDataAndNorify(result.data);
                        lvSignHistory.onLoadMoreComplete();
                    }
                }
                break;
            case SignMeditor.SIGN_HISTORY_F:
                showToast(msg.obj.toString());
                // After a failure both gestures stay disabled for the rest of this activity,
                // because only init turns them on.
                lvSignHistory.setCanRefresh(false);//关闭下拉刷新
                lvSignHistory.setCanLoadMore(false);//关闭加载更多
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.sign_history);
        // getData runs before init, so lvSignHistory is still null during the first call; the null
        // check in getData's offline branch depends on this order.
        getData();
        init();
    }

    private void init() {
        lvSignHistory = (PullRefreshListView) super.findViewById(R.id.list_sign_history);
        lvSignHistory.setPullRefreshListener(this);
        lvSignHistory.setCanLoadMore(true);
        lvSignHistory.setCanRefresh(true);
    }

    private void getData() {
        showLoadingView();
        if (NetSetting.isConn(SignHistoryActivity.this)) {//有网络连接
            // Each request creates a new SignMeditor bound to mUIHandler, so its reply is
            // delivered to handleMessage. The page number and the page size are sent as strings.
            signMeditor = new SignMeditor(SignHistoryActivity.this, mUIHandler);
            signMeditor.signHistory(manager.getUserInfo().classId, manager.getUserInfo().studentId, String.valueOf(pageNo), pageSize);
        } else {
            hideLoadingView();
            showToast(R.string.check_net_setting);
            if (null != lvSignHistory) {//刷新或加载更多：收起，页码退回未请求之前
                // The page that failed to load is undone. For example, a load-more from page 2 to
                // 3 while offline sets pageNo back to 2. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                lvSignHistory.onRefreshComplete(null);
                lvSignHistory.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        this.pageNo = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        ++pageNo;
        getData();
    }
}
