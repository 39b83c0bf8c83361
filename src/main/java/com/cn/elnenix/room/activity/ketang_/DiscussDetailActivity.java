/*
 * Shows one discussion topic's text and a paged list of its comments, and lets the student post a
 * comment of their own. Both requests build a JSON parameter string, DES-encode it with the shared
 * key, pass it through paraRep, and decode the response with the same key. Page 1 is loaded on
 * creation and after each successful post, and it replaces the list through a handler message.
 * Later pages are appended through the adapter's load-more callback. The currentPage field is
 * advanced before a page request and rolled back if that page fails, so the next load-more asks
 * for the same page again.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.ketang_.adapter.DiscussDetailAdapter;
import com.cn.elnenix.room.activity.ketang_.bean.DiscussDetailBean;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussDetailActivity extends BaseActivity {

    /**
     * One key both encodes the outgoing parameters and decodes every response.
     */
    private static final String KEY = ApiConst.DES_KEY;

    private EditText edtComment;
    private Button bt;
    private RecyclerView recyclerView;
    private TextView mContent;
    private DiscussDetailAdapter discussDetailAdapter;
    /**
     * Last page requested; starts at 1 and is set back to 1 after a comment is posted.
     */
    private int currentPage = 1;
    /**
     * Holds the most recently parsed page; handleMessage reads it, so it must be assigned before
     * the OK message is sent.
     */
    private DiscussDetailBean discussDetailBean;
    /**
     * Total page count from the last accepted response; it stays 0 until the first page arrives,
     * so a load-more before that ends paging at once.
     */
    private int tptalPage;
    private String content;
    private String id;
    /**
     * Delay in milliseconds before a load-more request is acted on.
     */
    private long delayMillis = 2000L;

    @Override
    public void handleMessage(Message msg) {
        // Only page 1 sends this message, so the adapter's list is replaced rather than appended.
        if (msg.what == OK) {//刷新界面数据
            hideLoadingView();
            discussDetailAdapter.setNewData(discussDetailBean.getData());
        }
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The caller passes in the topic text and the discussion id; the id keys both the comment
        // list and new comments.
        content = intent.getStringExtra("content");
        id = intent.getStringExtra("id");
        initView();
        initData();
    }

    private void initView() {
        edtComment = (EditText) findViewById(R.id.tv_comment);
        bt = (Button) findViewById(R.id.bt_commit);
        recyclerView = (RecyclerView) findViewById(R.id.rv_discuss);
        mContent = (TextView) findViewById(R.id.tv_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        discussDetailAdapter = new DiscussDetailAdapter();
        recyclerView.setAdapter(discussDetailAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        mContent.setText(content);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mDiscuss = edtComment.getText().toString();

                // Empty input sends nothing, but whitespace-only text is still posted.
                if (!mDiscuss.equals("")) {
                    addDisCuss(mDiscuss);
                }
            }
        });

        discussDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Example: with tptalPage 3, at page 3 the adapter is told there is
                        // nothing more; at page 2 the field becomes 3 and page 3 is requested.
                        if (currentPage >= tptalPage) {
                            discussDetailAdapter.loadMoreEnd();
                        } else {
                            currentPage++;
                            getDetatil(currentPage);
                        }


                    }
                }, delayMillis);
            }
        }, recyclerView);
    }

    private void addDisCuss(String mDiscuss) {

        // The comment parameters are built as JSON, DES-encoded, passed through paraRep and
        // appended to the URL of a GET request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_STUDENT_ADD_COMMENT_LIST + paraRep(DESUtil.encode(KEY, getAddList(id, manager.getUserId(), mDiscuss))), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The response body is decoded with the same key before it is parsed as JSON.
                    objectData = new JSONObject(DESUtil.decode(KEY, s));
                    if (!objectData.get("code").toString().equals("00")) {//未回复成功，保留输入
                        showToast(objectData.get("msg").toString());
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after the post succeeds: the box is cleared and the keyboard closed
                // before the list is reloaded.
                edtComment.setText("");
                hideKeyboard();
                //从第一页重新加载评论（新回复在最前）
                currentPage = 1;
                getDetatil(currentPage);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
            }
        });

        // 10 second timeout, no retries and a backoff multiplier of 1, so a post that times out is
        // not sent again automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Builds the JSON body for a new comment; on a fresh object, accumulate sets each key once.
     */
    private String getAddList(String id, String stuId, String content) {
        JSONObject params = new JSONObject();
        try {
            params.accumulate("discussId", id);
            params.accumulate("studentId", stuId);
            params.accumulate("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discuss_detail;
    }

    private void initData() {
        getDetatil(currentPage);
    }

    private void hideKeyboard() {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean active = imm.isActive();
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, because hideSoftInputFromWindow needs that token.
        if (active) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * 获取评论详情
     *
     * @param currentPage
     */
    private void getDetatil(final int currentPage) {
        // The loading view is shown for every page. Each response path hides it, either directly
        // or, for page 1, through handleMessage.
        showLoadingView();


        // The currentPage parameter shadows the field. The callbacks use the parameter to tell
        // page 1 from later pages, and change the field through DiscussDetailActivity.this when
        // they roll back.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_STUDENT_COMMENT_LIST + paraRep(DESUtil.encode(KEY, JsonParamUtil.getStudentCommentList(id, currentPage))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        String des = DESUtil.decode(KEY, s);

                        Gson gson = new Gson();
                        discussDetailBean = gson.fromJson(des, DiscussDetailBean.class);
                        if (currentPage > 1 && !"00".equals(discussDetailBean.getCode())) {//这一页未加载，重试时再请求
                            hideLoadingView();
                            // Example: a failed page 3 sets the field back to 2, so the next
                            // load-more increments it to 3 and requests that page again.
                            DiscussDetailActivity.this.currentPage--;
                            discussDetailAdapter.loadMoreFail();
                            return;
                        }
                        // Refreshed from every accepted response, page 1 included.
                        tptalPage = discussDetailBean.getTotalPage();
                        // Page 1 goes through the UI handler, which replaces the list; later pages
                        // are appended here and end the adapter's load-more state.
                        if (currentPage == 1) {
                            mUIHandler.sendEmptyMessage(OK);
                        } else {
                            hideLoadingView();
                            discussDetailAdapter.addData(discussDetailBean.getData());
                            discussDetailAdapter.loadMoreComplete();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
                // Only load-more pages roll back; a failed page 1 leaves the list as it was.
                if (currentPage > 1) {
                    DiscussDetailActivity.this.currentPage--;
                    discussDetailAdapter.loadMoreFail();
                }
            }
        });

        // Same policy as posting: 10 second timeout and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }


}
