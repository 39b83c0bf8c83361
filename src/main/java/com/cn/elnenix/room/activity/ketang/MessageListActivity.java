/*
 * Lists the signed-in student's messages and opens MessageDetailActivity for a tapped row. Each
 * onResume with a connection requests the whole list; the Volley callback DES-decodes the reply,
 * parses its "data" array into messageList and posts OK to mUIHandler. handleMessage then copies
 * that list into messageListAll, builds a fresh adapter and attaches the row click listener.
 * Offline, a reload view is shown, and tapping its text retries the request once a connection
 * exists.
 */
package com.cn.elnenix.room.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.MessageAdapter;
import com.cn.elnenix.room.entity.MessageEntity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.list.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：消息列表
 */
public class MessageListActivity extends BaseActivity {
    private PullRefreshListView lvMessage;
    private RelativeLayout rvNoData;
    private TextView txNodata;
    private MessageAdapter messageAdapter;
    /**
     * Replaced wholesale by each successful parse.
     */
    private List<MessageEntity> messageList = new ArrayList<MessageEntity>();
    /**
     * Copy the row click listener reads from, refreshed in handleMessage on every OK.
     */
    private List<MessageEntity> messageListAll = new ArrayList<MessageEntity>();
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages = "";
    public static Intent newIntent(Activity context){
        Intent intent = new Intent(context,MessageListActivity.class);
        return intent;
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        if (msg.what == OK) {
            messageListAll.clear();
            messageListAll.addAll(messageList);
            messageAdapter = new MessageAdapter(this);
            messageAdapter.addAllDataAndNorify(messageList);
            lvMessage.setAdapter(messageAdapter);
            lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses position - 1, treating the list's first reported row as not being a
                    // message; for example, a tap reported at position 1 opens messageListAll
                    // index 0.
                    startActivity(MessageDetailActivity.newIntent(
                            MessageListActivity.this,
                            messageListAll.get(position - 1).content,
                            messageListAll.get(position - 1).id
                    ));
                }
            });
        }
        // The superclass handler runs after the local OK handling for every message.
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.message_list);
        init();
    }

    private void init() {
        // Must run in onCreate, before onResume, because onResume touches rvNoData when offline.
        noData();
        lvMessage = (PullRefreshListView) super.findViewById(R.id.list_message);
    }
    /**
     * 加载消息列表
     */
    private void getMessageList(){
        // The loading view is hidden again by handleMessage, by the non-"00" branch or by the
        // error listener.
        showLoadingView();
        StringRequest request = new StringRequest(
                Request.Method.GET,
                ApiConst.MESSAGE_LIST + paraRep(DESUtil.encode(ApiConst.DES_KEY,
                        JsonParamUtil.getMessageList(manager.getUserInfo().studentId))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response = DESUtil.decode(ApiConst.DES_KEY, response);
                        Log.e("responsemessagelist",response);
                        try {
                            objectData = new JSONObject(response);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            if (code.equals("00")) {
                                arrayObjectData = objectData.getJSONArray("data");
                                if (messageList != null) {
                                    // parseArray builds a new list from the data array, so the
                                    // previous list is dropped instead of merged.
                                    messageList = JSON.parseArray(arrayObjectData.toString(), MessageEntity.class);
                                }
                                // Hands off to mUIHandler, whose handleMessage rebuilds the
                                // adapter.
                                mUIHandler.sendEmptyMessage(OK);
                            } else {
                                // Shows the server's own msg text for a non-"00" code.
                                showToast(msg);
                                hideLoadingView();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingView();
                    }
                });
        // Single attempt with a 10 second timeout and no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(MessageListActivity.this).add(request);
    }
    private void noData(){
        rvNoData = (RelativeLayout)super.findViewById(R.id.view_reload);
        txNodata =(TextView)super.findViewById(R.id.tv_reload);
        // The reload text is the only retry path while the activity stays in front; when still
        // offline it keeps the reload view visible.
        txNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetSetting.isConn(MessageListActivity.this)){
                    getMessageList();
                    rvNoData.setVisibility(View.GONE);
                }else{
                    rvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after closing a message detail, so the
        // list is refetched each time.
        if(NetSetting.isConn(MessageListActivity.this)){
            pageNo="1";
            getMessageList();
        }else{
            rvNoData.setVisibility(View.VISIBLE);
        }
    }
}
