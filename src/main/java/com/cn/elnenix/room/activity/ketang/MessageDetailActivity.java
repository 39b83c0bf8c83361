/*
 * Shows a message's text passed in by the launching screen, then, when the device is online, asks
 * the server for that message's details. The request URL is the message-detail endpoint followed
 * by DES-encoded JSON parameters built from the current user id and the message id. The reply is
 * DES-decoded and parsed as JSON, and a code other than "00" shows a failure toast.
 */
package com.cn.elnenix.room.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查看消息详情
 */
public class MessageDetailActivity extends BaseActivity {
    private TextView txtMessageDetail;
    private String sMessageDetail;
    private String getsMessageId;
    /**
     * Extra keys shared by newIntent, which writes them, and init, which reads them back.
     */
    public static String KEY_DETIAL = "messagedetail";
    public static String KEY_ID = "messageid";
    public static Intent newIntent(Activity context,String messageDetail,String messageId){
        Intent intent = new Intent(context,MessageDetailActivity.class);
        intent.putExtra(KEY_DETIAL,messageDetail);
        intent.putExtra(KEY_ID,messageId);
        return intent;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.message_detail);
        init();
    }

    private void init() {
        txtMessageDetail = (TextView)super.findViewById(R.id.txt_message_detail);
        sMessageDetail = getIntent().getStringExtra(KEY_DETIAL);
        getsMessageId = getIntent().getStringExtra(KEY_ID);
        // Null or empty detail leaves the TextView with its layout text; concatenating the leading
        // spaces as an indent turns the styled result of Html.fromHtml into a plain String, so
        // tags are stripped rather than rendered as styles.
        if(!TextUtils.isEmpty(sMessageDetail)){
            txtMessageDetail.setText("       "+Html.fromHtml(sMessageDetail));
        }
        // Without a connection only a toast is shown; the text from the extra, if any, is already
        // on screen.
        if(NetSetting.isConn(this)){
            getMessageDetail();
        }else{
            showToast(R.string.check_net_setting);
        }
    }

    /**
     * 获取消息详情
     */
    private void getMessageDetail(){
        // GET request whose parameters travel inside the URL: JSON from JsonParamUtil is
        // DES-encoded with ApiConst.DES_KEY and passed through paraRep before being appended.
        StringRequest request = new StringRequest(
                Request.Method.GET,
                ApiConst.MESSAGE_DETAIL + paraRep(DESUtil.encode(ApiConst.DES_KEY,
                        JsonParamUtil.getMessageDetail(manager.getUserId(),getsMessageId))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body comes back DES-encoded with the same key, so it is decoded
                        // before JSON parsing.
                        response = DESUtil.decode(ApiConst.DES_KEY, response);
                        Log.e("TAG-----DES",response);
                        // Rebuilds and logs the request URL by encoding the parameters again.
                        Log.e("TAG-----DES", ApiConst.MESSAGE_DETAIL + paraRep(DESUtil.encode(ApiConst.DES_KEY,
                                JsonParamUtil.getMessageDetail(manager.getUserId(),getsMessageId))));
                        try {
                            // objectData, code and msg are inherited fields rather than locals, so
                            // each reply overwrites them.
                            objectData = new JSONObject(response);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // "00" is the success code; any other code only produces a toast.
                            if(!code.equals("00")){
                                showToast("请求失败");
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing "code" or "msg" key lands here and is
                            // only printed, with no message to the user.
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
        // 10000 ms timeout, 0 retries, backoff multiplier 1.0: the request is tried exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(request);
    }
}
