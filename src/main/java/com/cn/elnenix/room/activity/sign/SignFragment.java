/*
 * Runs the student check-in screen. The sign button needs a network connection, a class id and a
 * user id. It then sends two GET requests in sequence: the first asks whether this user may check
 * in, and only a reply code of "00" triggers the second, which performs the check-in. Both
 * requests encode the JSON parameters with DES_KEY and decode the reply with the same key. Both
 * replies write "code" and "msg" into the shared fields objectData, code and msg. The history
 * button opens SignHistoryActivity, and the gesture option only shows a toast.
 */
package com.cn.elnenix.room.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignFragment extends BaseFragment implements View.OnClickListener{
    // DES key shared with the server for request and response payloads
    private static final String DES_KEY = "YOUR_DES_KEY";

    /**
     * The root view is cached in this field so the layout is inflated only once, even if
     * onCreateView is called again; initView still runs every time and rebinds all listeners to
     * the reused views.
     */
    private View view;
    private Button btnSign, btnHistory;
    private TextView txtSign;
    private RadioButton rbQuickSign, rbGestureSign;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_sign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates through the base class; later calls return the same view
        // object.
        if (view == null){
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        initNavigation(R.string.sign_student);
        btnSign = (Button) view.findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(this);
        txtSign = (TextView) view.findViewById(R.id.txt_sign);
        btnHistory = (Button) view.findViewById(R.id.btn_history);
        btnHistory.setOnClickListener(this);

        rbQuickSign = (RadioButton) view.findViewById(R.id.rb_quick_sign);
        rbGestureSign = (RadioButton) view.findViewById(R.id.rb_gesture_sign);
        // Gesture sign is not offered, so clicking it shows a toast and checks the quick option
        // again, leaving quick sign as the active choice.
        rbGestureSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(R.string.no_gesture_sign);
                rbQuickSign.setChecked(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_history: { //签到历史
                Intent intent = new Intent(getActivity(), SignHistoryActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.btn_sign: { //签到
                // Both the class id and the user id must be non-empty before any request is made,
                // although only the user id is passed into the request parameters below.
                if (NetSetting.isConn(getActivity())){//有网络连接
                    String classId = manager.getUserInfo().classId;
                    String uid = manager.getUserId();
                    if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(uid)) {
                        iSStudentSign();
                    } else {//参数不全
                        showToast(getString(R.string.canshu_error));
                    }
                } else {//网络出错
                    showToast(getString(R.string.check_net_setting));
                }
            }
            break;

            default:
                break;
        }
    }

    //判断学生是否已经签到
    private void iSStudentSign() {
        showActivityLoadingView();
        // The URL is IS_STUDENT_SIGN followed by the DES-encoded JSON from StudentSignNew(userId,
        // null), run through paraRep before it is appended.
        StringRequest signCheckRequest = new StringRequest(Request.Method.GET,
                ApiConst.IS_STUDENT_SIGN + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.StudentSignNew(manager.getUserId(), null))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String result = DESUtil.decode(DES_KEY, response);
                        try {
                            objectData = new JSONObject(result);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // Only "00" continues to the real check-in; the loading view is hidden
                            // first because StudentSign shows its own.
                            if (code.equals("00")) {
                                // 00 表示可以签到
                                hideActivityLoadingView();
                                StudentSign();
                            } else {
                                hideActivityLoadingView();
                                //签到失败状态
                                txtSign.setVisibility(View.VISIBLE);
                                txtSign.setText(msg);
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or timeout error the loading view is hidden and no message is
                // shown.
                hideActivityLoadingView();
            }
        });

        // The request times out after 10000 ms and is retried 0 times, so the backoff multiplier
        // has no effect and a failed check is never resent automatically.
        signCheckRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(getActivity()).add(signCheckRequest);
    }

    //SignStudent
    private void StudentSign() {
        showActivityLoadingView();
        StringRequest signRequest = new StringRequest(Request.Method.GET,
                ApiConst.STUDENT_SIGN + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.StudentSignNew(manager.getUserId(), null))),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String result = DESUtil.decode(DES_KEY, response);
                        try {
                            objectData = new JSONObject(result);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            if (code.equals("00")) {
                                hideActivityLoadingView();
                                signDialog();
                            } else {
                                hideActivityLoadingView();
                                showToast(msg);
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

        // Uses the same 10-second, no-retry policy as the eligibility check.
        signRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(getActivity()).add(signRequest);
    }
}
