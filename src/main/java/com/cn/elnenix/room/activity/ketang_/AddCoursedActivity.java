/*
 * Screen for submitting text for one course: the course id comes from the launching Intent, and
 * the EditText content goes with it and the current user's id in an encoded GET request. A "00"
 * reply code broadcasts a CommentPublishEvent over EventBus and closes the screen. Any other code
 * shows the server's message, and a network error only clears the loading view.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.entity.CommentPublishEvent;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCoursedActivity extends BaseActivity {

    private EditText ed;
    private Button bt;
    /**
     * Read once in onCreate from the "courseId" extra; it is null if the launcher did not supply
     * it, and it is passed unchanged into every request this screen sends.
     */
    private String courseId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_coursed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("courseId");
        initView();
    }

    private void initView() {
        ed = (EditText) findViewById(R.id.ed_coursed_add);
        bt = (Button) findViewById(R.id.bt_coursed_add);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so whitespace-only input such as "  " (length 2) is
                // still sent; empty input never reaches the network.
                if (ed.getText().toString().length()>0){
                    addCoursed(courseId,ed.getText().toString());
                }else {
                    showToast("不可为空");
                }
            }
        });
    }



    /**
     * Shows the loading view first; every branch that reaches a reply or an error hides it again.
     */
    private void addCoursed(String courseId,String conten) {
        showLoadingView();
        // The parameters are built as JSON from course id, user id and text, DES-encoded, passed
        // through paraRep and appended to the endpoint URL; the reply is DES-decoded with the same
        // key before parsing.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                ApiConst.FORUM_PUBCLISHI_QUESTION + paraRep(
                        DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getDiscuss(courseId,manager.getUserId(),conten))),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = DESUtil.decode("YOUR_DES_KEY", response);
                        Log.e("TAG----add", json);
                        try {
                            objectData = new JSONObject(json);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            if (code.equals("00")){
                                hideLoadingView();
                                // The event is posted before finish() so that subscribers already
                                // registered on EventBus can refresh while this screen closes.
                                EventBus.getDefault().post(new CommentPublishEvent());
                                finish();
                            }else {
                                hideLoadingView();
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },  new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();

            }
        });
        // A 10 * 1000 = 10000 ms timeout with 0 retries means each tap makes exactly one attempt,
        // and a slow server ends in the error listener.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(10 * 1000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }
}
