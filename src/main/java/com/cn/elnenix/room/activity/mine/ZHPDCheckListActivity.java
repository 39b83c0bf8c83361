/*
 * Shows a paged list of evaluation check records for the current student and course, fetched
 * through SignMeditor and returned as Messages to handleMessage. Pull-to-refresh sets pageNo to 1
 * and load-more increments it, and both then call setData. setData sends the request or, when
 * offline, takes the increment back. handleMessage rebuilds the adapter for page 1, appends for
 * later pages, and turns load-more on or off from the total page count in arg1.
 */
package com.cn.elnenix.room.activity.mine;

import android.os.Bundle;
import android.os.Message;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.KHQKAdapter;
import com.cn.elnenix.room.entity.ZHPDCheckEntity;
import com.cn.elnenix.room.entity.ZHPDCheckList;
import com.cn.elnenix.room.net.meditor.SignMeditor;
import com.cn.elnenix.room.util.DateUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.widget.list.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 综合评定考核情况
 */
public class ZHPDCheckListActivity extends BaseActivity implements PullRefreshListView.PullRefreshListener {
	
	private KHQKAdapter khqkAdapter;
	private PullRefreshListView listKH;
	private List<ZHPDCheckEntity> ltKHQKList = new ArrayList<>();
	private SignMeditor signMeditor;
	/**
	 * 1-based number of the last requested page; handleMessage reads it to choose between
	 * replacing and appending rows.
	 */
	private int pageNo = 1;
	private String pageSize = "20";
	/**
	 * Set from msg.arg1 on each success; for example, pageNo 3 with totalPages 3 turns load-more
	 * off and shows the all-loaded toast.
	 */
	private int totalPages;
	
	@Override
	protected int getContentViewId() {
		return R.layout.acitivy_zhpd_checklist;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		hideLoadingView();
		switch (msg.what) {
		case SignMeditor.ZHPD_CHECK_S:
			if(msg.obj instanceof ZHPDCheckList){
				totalPages = msg.arg1;
				ZHPDCheckList result = (ZHPDCheckList) msg.obj;
				if(pageNo >= totalPages){
					showToast(R.string.load_all);
					listKH.setCanLoadMore(false);
				} else {
					listKH.setCanLoadMore(true);
				}
				// Page 1 comes from the first load or a refresh, so old rows are dropped and a new
				// adapter is attached; later pages only append result.data to the existing
				// adapter.
				if(pageNo == 1){
					ltKHQKList.clear();
					if(khqkAdapter != null){
						khqkAdapter.clearData();
					}
					ltKHQKList.addAll(result.data);
					khqkAdapter = new KHQKAdapter(this);
					khqkAdapter.addAllDataAndNorify(ltKHQKList);
					listKH.setAdapter(khqkAdapter);
					listKH.setAdapter(khqkAdapter);
					listKH.onRefreshComplete(new Date(DateUtil.getSystemTime()));
				} else {
					ltKHQKList.addAll(result.data);
					khqkAdapter.addAllDataAndNorify(result.data);
					listKH.onLoadMoreComplete();
				}
			}
			break;
			
		// On failure both gestures are switched off, so the list accepts no further pulls after an
		// error.
		case SignMeditor.ZHPD_CHECK_F:
			showToast(msg.obj.toString());
			listKH.setCanRefresh(false);
			listKH.setCanLoadMore(false);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initNavigationBack(R.string.zhpd_checklist_title);
		initView();
		setData();
	}
	
	private void initView() {
		listKH = (PullRefreshListView) super.findViewById(R.id.list_zhpd_checklist);
		listKH.setPullRefreshListener(this);
		listKH.setCanLoadMore(true);
		listKH.setCanRefresh(true);
	}
	
	/**
	 * Requests page pageNo with 20 rows. When offline, a toast is shown and no request is sent.
	 */
	private void setData() {
		showLoadingView();
		if (NetSetting.isConn(this)) {
			signMeditor = new SignMeditor(this, mUIHandler);
			signMeditor.zhpdCheckList(manager.getUserInfo().studentId, manager.getCourseId(), String.valueOf(pageNo), pageSize);
		} else {
			hideLoadingView();
			showToast(R.string.check_net_setting);
			// A refresh or load-more that sent nothing ends here, and the page number goes back.
			if (pageNo > 1) {
				pageNo--;
			}
			listKH.onRefreshComplete(null);
			listKH.onLoadMoreComplete();
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		setData();
	}

	@Override
	public void onLoadMore() {
		pageNo ++;
		setData();
	}
}
