/*
 * Shows the current user's check records as a paged pull-to-refresh list with a banner header row.
 * CheckStudentList posts a DES-encrypted parameter built from the user id and pageNo. It decrypts
 * the reply, stores totalPages and the parsed page in checkList, then sends OK to the UI handler.
 * handleMessage appends that page to checkListAll and to the adapter, building a new adapter for
 * page 1. onRefresh and onLoadMore change pageNo and request again.
 */
package com.cn.elnenix.room.activity.ketang;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.adapter.CheckAdapter;
import com.cn.elnenix.room.entity.CheckEntity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.DateUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.list.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckFragment extends BaseFragment implements PullRefreshListView.PullRefreshListener {

    private static final String DES_KEY = "YOUR_DES_KEY";

    private View conentView;
    private PullRefreshListView recyclerCheck;
    private CheckAdapter checkAdapter;
    private LinearLayout layoutBanner;
    private AbsListView.LayoutParams paramsBanner;
    /**
     * Paging state is kept as strings and parsed at each comparison; totalPages is empty until the
     * first reply, so parsing it earlier throws NumberFormatException.
     */
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages = "";
    /**
     * checkList holds only the most recent page; checkListAll accumulates every page received.
     */
    private List<CheckEntity> checkList = new ArrayList<CheckEntity>();
    private List<CheckEntity> checkListAll = new ArrayList<CheckEntity>();

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_check;
    }

    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        switch (msg.what) {
            // check list loaded
            case OK:
                if (!ListUtil.isEmpty(checkList)) {
                    // With pageNo "3" and totalPages "3", load-more is turned off once the last
                    // page arrives.
                    if (Integer.parseInt(pageNo) >= Integer.parseInt(totalPages)) {
                        recyclerCheck.setCanLoadMore(false);
                    }
                    // Page 1 gets a new adapter, so a refresh replaces the rows shown instead of
                    // appending to them.
                    if (pageNo.equals("1")) {
                        checkListAll.addAll(checkList);
                        checkAdapter = new CheckAdapter(getActivity());
                        checkAdapter.addAllDataAndNorify(checkList);
                        recyclerCheck.setAdapter(checkAdapter);
                        recyclerCheck.onRefreshComplete(new Date(DateUtil.getSystemTime()));
                    } else {
                        checkListAll.addAll(checkList);
                        checkAdapter.addAllDataAndNorify(checkList);
                        recyclerCheck.onLoadMoreComplete();
                    }
                }
                recyclerCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
                break;
        }
        // The base handler runs only after the list has been updated.
        super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once and reused when the fragment's view is
        // rebuilt, so the first request runs only on first creation.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
            init(conentView);
        }
        initView();
        return conentView;
    }

    private void init(View view) {
        layoutBanner = (LinearLayout) view.findViewById(R.id.layout_banner);
        recyclerCheck = (PullRefreshListView) view.findViewById(R.id.recycler_check);
        recyclerCheck.setPullRefreshListener(this);
        recyclerCheck.setCanLoadMore(true);
        recyclerCheck.setCanRefresh(true);
        recyclerCheck.setFocusable(false);
        recyclerCheck.addHeaderView(addView());

        CheckStudentList();
    }

    private void CheckStudentList() {
        showActivityLoadingView();
        // The encrypted parameter is appended to the URL through paraRep, and pageNo in it selects
        // the page.
        StringRequest request = new StringRequest(Request.Method.POST, ApiConst.GET_CHECK_RESOURCE
                + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentCheckList("", manager
                .getUserId(), "0", pageNo))), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply is decrypted with the same key before it is parsed as JSON.
                String result = DESUtil.decode(DES_KEY, response);
                Log.e("TAG----list", result);
                try {
                    objectData = new JSONObject(result);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // totalPages is read before code is checked, so a missing key throws
                    // JSONException, which is only printed, and no OK message is sent.
                    totalPages = objectData.getString("totalPages");
                    if (code.equals("00")) {
                        arrayObjectData = objectData.getJSONArray("data");
                        // The parsed page replaces checkList rather than adding to it.
                        if (checkList != null) {
                            checkList = JSON.parseArray(arrayObjectData.toString(), CheckEntity.class);
                        }
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        showToast("请求失败");
                        hideActivityLoadingView();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();
            }

        });

        // Ten-second timeout with zero retries and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.f));
        RequestQueueUtil.getRequestQueue(context).add(request);
    }

    private void initView() {
        // Integer division makes the banner 3/5 of the window width, rounded down; a width of 1080
        // gives 1080 / 5 = 216, then 216 * 3 = 648.
        paramsBanner = new AbsListView.LayoutParams(Constants.WINDOW_WIDHT,
                Constants.WINDOW_WIDHT / 5 * 3);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 sends the next reply through the branch that rebuilds the adapter.
        pageNo = "1";
        if (checkList != null) {
            checkList.clear();
            CheckStudentList();
        }
        recyclerCheck.setCanLoadMore(true);
    }

    @Override
    public void onLoadMore() {
        // With pageNo "2" and totalPages "5", page 3 is requested. Once pageNo equals totalPages,
        // the else branch ends loading and shows a toast.
        int no = Integer.parseInt(pageNo);
        no++;
        if (no <= Integer.parseInt(totalPages)) {
            pageNo = String.valueOf(no);
            CheckStudentList();
        } else {
            recyclerCheck.onLoadMoreComplete();
            recyclerCheck.setCanLoadMore(false);
            recyclerCheck.setCanRefresh(true);
            showToast("已经加载全部");
        }
    }

    private View addView() {
        // addView runs inside init, before onCreateView calls initView, so it sets paramsBanner
        // itself before using it.
        initView();
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
        headView.setLayoutParams(paramsBanner);
        return headView;
    }

}
