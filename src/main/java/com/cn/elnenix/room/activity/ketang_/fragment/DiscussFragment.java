/*
 * Lists a course's student discussions in a paged RecyclerView and lets the user open one, like
 * one or start a new one. onCreateView clears the list and loads page 1 through
 * getStudentTsskList, whose success posts OK so that handleMessage hands the data to ForumAdapter.
 * Later pages come from the adapter's load-more callback through getMoreList, up to the page count
 * allPage taken from the first-page response. A successful like or a CommentPublishEvent posts
 * message 1, which resets currentPage and reloads from page 1. Request parameters are DES-encoded,
 * and replies are DES-decoded before parsing.
 */
package com.cn.elnenix.room.activity.ketang_.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang_.AddCoursedActivity;
import com.cn.elnenix.room.activity.ketang_.DiscussDetailActivity;
import com.cn.elnenix.room.adapter.ForumAdapter;
import com.cn.elnenix.room.entity.CommentPublishEvent;
import com.cn.elnenix.room.entity.StudentTaskListEntity;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussFragment extends BaseFragment {
    // 请求参数和响应的 DES 密钥
    private static final String DES_KEY = "YOUR_DES_KEY";
    private View conentView;
    private ImageView btn_forum;
    private RecyclerView rvForum;
    private ForumAdapter forumAdapter;
    /**
     * Fixed at "1": the full reload always fetches the first page, while later pages use
     * currentPage.
     */
    private String pageNo = "1";
    /**
     * Total page count from the latest first-page response; load-more stops once currentPage
     * reaches it.
     */
    private int allPage;
    private String totalPages;
    /**
     * Latest parsed response from either the first-page or the load-more request; handleMessage
     * reads the node of its first item.
     */
    private StudentTaskListEntity studentTaskListEntity;

    private String courseId;
    private List<StudentTaskListEntity.DataBean> data = new ArrayList<>();
    private RelativeLayout rvNodata;

    /**
     * Page last requested; it is incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int currentPage = 1;
    /**
     * Delay in milliseconds before each load-more request runs.
     */
    private long delayMillis = 2000;

    /**
     * OK puts the collected items into the adapter and posts a sticky MessageEvent with the first
     * item's node; message 1 clears the list and reloads page 1. OK is sent only after a response
     * whose data list is non-empty.
     */
    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        if (msg.what == OK) {
            forumAdapter.setNewData(data);
            forumAdapter.notifyDataSetChanged();
            EventBus.getDefault().postSticky(new MessageEvent(studentTaskListEntity.getData().get(0).getNode()));
        } else if (msg.what == 1) {
            data.clear();
            forumAdapter.notifyDataSetChanged();
            currentPage = 1;
            getStudentTsskList(courseId);
        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_discuss;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the view is recreated.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        courseId = getActivity().getIntent().getStringExtra("courseId");
        initView(conentView);
        data.clear();//视图重建时列表从第一页重新加载
        currentPage = 1;
        getStudentTsskList(courseId);
        return conentView;
    }

    private void initView(View view) {
        // Registers with the event bus so that onEvent receives CommentPublishEvent; onDestroy
        // unregisters.
        registEventBus();
        btn_forum = (ImageView) view.findViewById(R.id.btn_forum);
        rvForum = (RecyclerView) view.findViewById(R.id.list_forum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvForum.setLayoutManager(linearLayoutManager);
        forumAdapter = new ForumAdapter(getActivity());
        rvForum.setAdapter(forumAdapter);

        rvForum.addItemDecoration(new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation()));
        btn_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a discussion opens AddCoursedActivity for this course; the list here
                // refreshes only when a CommentPublishEvent arrives.
                Intent intent = new Intent(getActivity(), AddCoursedActivity.class);
                intent.putExtra("courseId", courseId);
                getActivity().startActivity(intent);
            }
        });

        forumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the item body opens the detail screen, and a tap on the like count
                // sends a like for that item's id.
                String id = forumAdapter.getItem(position).getId();
                switch (view.getId()) {
                    case R.id.discuss_item:
                        Intent intent = new Intent(getActivity(), DiscussDetailActivity.class);
                        intent.putExtra("content", forumAdapter.getItem(position).getContent());
                        intent.putExtra("id", forumAdapter.getItem(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.txt_likeNum:
                        like(id);
                        break;
                }

            }
        });
        forumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more waits delayMillis, then either ends or fetches the next page. With
                // allPage 3 and currentPage 1, two calls request pages 2 and 3, and the third call
                // sees 3 >= 3 and ends loading.
                rvForum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage >= allPage) {
                            forumAdapter.loadMoreEnd();
                        } else {
                            currentPage++;
                            getMoreList(currentPage);

                        }
                    }
                }, delayMillis);
            }
        }, rvForum);
    }

    /**
     * 发起讨论成功后刷新列表
     */
    @Subscribe
    public void onEvent(CommentPublishEvent event) {
        // Posted through mUIHandler, so the reload runs in handleMessage, the same path a
        // successful like uses.
        mUIHandler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in initView.
        unregistEventBus();
        super.onDestroy();
    }

    private void like(String id) {
        // Sends the item id and the current user id as a DES-encoded query.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.STUDENT_LIKE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.studentLike(id, manager.getUserId()))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String des = DESUtil.decode(DES_KEY, response);
                        try {
                            objectData = new JSONObject(des);
                            code = objectData.get("code").toString();

                            // A successful like reloads the whole list from page 1 so the new
                            // counts appear, and any later pages loaded so far are dropped.
                            if (code.equals("00")) {
                                mUIHandler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the loading indicator; the list stays as it was.
                hideActivityLoadingView();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,//默认超时时间，应设置一个稍微大点儿的
                0,//默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    /**
     * The parameter hides the field of the same name, so the field is reached through
     * DiscussFragment.this.
     */
    private void getMoreList(int currentPage) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_STUDENT_TASK_LIST + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentTaskList(courseId, manager.getUserId(), String.valueOf(currentPage)))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String des = DESUtil.decode(DES_KEY, response);
                        Gson gson = new Gson();
                        studentTaskListEntity = gson.fromJson(des, StudentTaskListEntity.class);
                        // A code other than "00" counts as a failed page.
                        if (studentTaskListEntity.getCode().equals("00")) {
                            // Appends the page to the adapter's own list and lets load-more
                            // trigger again.
                            forumAdapter.addData(studentTaskListEntity.getData());
                            forumAdapter.loadMoreComplete();
                        } else {
                            DiscussFragment.this.currentPage--;//这一页未加载，重试时再请求
                            forumAdapter.loadMoreFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();
                // A network failure also rolls back currentPage, so the adapter's retry requests
                // the same page.
                DiscussFragment.this.currentPage--;
                forumAdapter.loadMoreFail();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,//默认超时时间，应设置一个稍微大点儿的
                0,//默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    //   学生讨论列表
    private void getStudentTsskList(String courseId) {
        showActivityLoadingView();
        rvNodata = (RelativeLayout) conentView.findViewById(R.id.rv_nodata);
        // Always requests pageNo "1". The reply is appended to data, so each caller clears data
        // first.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_STUDENT_TASK_LIST + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentTaskList(courseId, manager.getUserId(), pageNo))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String des = DESUtil.decode(DES_KEY, response);
                        Log.e("TAG-----DES", des);
                        Gson gson = new Gson();
                        studentTaskListEntity = gson.fromJson(des, StudentTaskListEntity.class);

                        // allPage is taken from every reply, before the code is checked.
                        allPage = studentTaskListEntity.getTotalPage();
                        // Items are added to data and shown through OK only when the code is "00"
                        // and the page is non-empty; otherwise the loading view is hidden and the
                        // no-data view is shown.
                        if (studentTaskListEntity.getCode().equals("00") && studentTaskListEntity.getData().size() > 0) {
                            data.addAll(studentTaskListEntity.getData());
                            mUIHandler.sendEmptyMessage(OK);
                            rvNodata.setVisibility(View.GONE);
                        } else {
                            hideActivityLoadingView();
                            rvNodata.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();
            }
        });
        // A ten-second timeout with no retries, the same policy as the other requests here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,//默认超时时间，应设置一个稍微大点儿的
                0,//默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }
}
