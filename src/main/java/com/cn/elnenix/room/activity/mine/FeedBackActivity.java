/*
 * Lets the user type feedback and send it to the server. A TextWatcher shows how many of 200
 * characters remain and makes the send button clickable only while the text has non-blank content.
 * Sending builds a JSON parameter from the user id and the text, encrypts it with DESUtil and
 * issues a GET through the shared Volley queue. The reply is decrypted and its code and msg are
 * read into fields inherited from BaseActivity; code "00" closes the screen.
 */
package com.cn.elnenix.room.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.cn.elnenix.room.util.VolleyErrorUtiles;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher {

    private EditText editFeedBack;
    private TextView tipText;
    private Button btnFeedBack;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(getString(R.string.mine_feeback));
        init();
    }

    private void init() {
        editFeedBack = (EditText) super.findViewById(R.id.edit_feedback);
        editFeedBack.addTextChangedListener(this);

        tipText = (TextView) findViewById(R.id.tv_feedback_hint);
        btnFeedBack = (Button) super.findViewById(R.id.btn_feedback);
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only for exactly empty text; whitespace-only text cannot reach here
                // because onTextChanged keeps the button unclickable for it.
                if (editFeedBack.getText().toString().equals("")) {
                    showToast(R.string.no_noll_content);
                } else {
                    feedBack();
                }
            }
        });
        btnFeedBack.setBackgroundResource(R.drawable.shape_btn_pressed);
        // setOnClickListener makes a view clickable, so the button is made unclickable only after
        // the listener is set. It stays greyed out until onTextChanged sees non-blank text.
        btnFeedBack.setClickable(false);
    }

    private void feedBack() {
        // On the failure paths the loading view is hidden again; on success the activity finishes
        // instead.
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.COMMIT_FEEDBACK + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.feedBack(manager.getUserId(), editFeedBack.getText().toString()))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //解密数据
                        String des = DESUtil.decode("YOUR_DES_KEY", response);

                        try {
                            objectData = new JSONObject(des);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // Any code other than "00" keeps the screen open with the server's
                            // msg, so the text stays available for another try.
                            if (code.equals("00")) {
                                showToast(msg);
                                finish();
                            } else {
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
                        VolleyErrorUtiles.toastError(FeedBackActivity.this, error);
                        hideLoadingView();
                    }
                });
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // The counter uses the raw length, spaces included; 15 typed characters show "185".
        tipText.setText(200 - length + "");
        // The trimmed length decides enabling, so text of only spaces leaves the button grey and
        // unclickable.
        if (s.toString().trim().length() > 0) {
            btnFeedBack.setBackgroundResource(R.drawable.sel_btn_blue);
            btnFeedBack.setClickable(true);
        } else {
            btnFeedBack.setBackgroundResource(R.drawable.shape_btn_pressed);
            btnFeedBack.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
