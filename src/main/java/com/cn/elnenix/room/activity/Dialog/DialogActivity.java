/*
 * Shows the attendance sign-in screen as a full-width window and sends a sign-in request when its
 * CircleProgress is tapped. The "signed" intent extra travels with the user id into the request. A
 * "00" reply code ends the activity, and any other code shows the server's message. The loading
 * view, the toasts and the code, msg and objectData fields all come from BaseActivity.
 */
package com.cn.elnenix.room.activity.Dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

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
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.CircleProgress;

import org.json.JSONException;
import org.json.JSONObject;

//考勤
public class DialogActivity extends BaseActivity implements CircleProgress.Click {

    private CircleProgress mCircleProgress;

    /**
     * Raw "signed" intent extra, read once in onCreate and sent unchanged in every sign-in
     * request; it is null if the starting intent carried no such extra.
     */
    private String signed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate sets the layout from getContentViewId, so it must run before the
        // findViewById below or the lookup finds nothing.
        super.onCreate(savedInstanceState);
        signed = getIntent().getStringExtra("signed");
        // Width fills the screen while height shrinks to the content, so the window covers only as
        // much height as the layout needs.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mCircleProgress = (CircleProgress) findViewById(R.id.circle_progress);
        mCircleProgress.setMax(15);
        mCircleProgress.setProgressWithAnimation(100);
        // Routes the widget's taps to onCLick, which starts the sign-in request.
        mCircleProgress.setClick(this);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_dialog;
    }

    @Override
    public void onCLick(View v) {
        StudentSign();
    }


    //点击签到接口
    private void StudentSign() {
        showLoadingView();
        // The user id and signed value become a JSON string via JsonParamUtil, are DES-encoded,
        // and then paraRep escapes + and / so they survive in the query string.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.STUDENT_SIGN + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.StudentSignNew(manager.getUserId(), signed))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is DES-encoded as well and is decoded with the same key before it
                // is parsed.
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                Log.e("TAG----登录", des);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // On success the loading view is hidden, the widget is marked complete, and
                    // then this activity closes.
                    if (code.equals("00")) {
                        hideLoadingView();
                        mCircleProgress.completeMeasure(0, "完成签到");
                        finish();
                    } else {
                        hideLoadingView();
                        showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
                showToast(R.string.server_tip_utils);
            }
        });
        // 10 second timeout, no retries and a backoff multiplier of 1, so a slow server produces
        // one error callback instead of a resent sign-in.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, (float) 1.0));
        RequestQueueUtil.getRequestQueue(DialogActivity.this).add(stringRequest);
    }

}
