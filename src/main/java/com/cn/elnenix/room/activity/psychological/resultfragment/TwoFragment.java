/*
 * Shows the flank-content part of a psychological test's detailed result. When the view is
 * created, it posts a request for the answer analysis of the current test type and parses the
 * reply into a DetailedBean. It then signals a Handler, which renders the bean's getFlankContent
 * field as rich text into a single TextView. The response callback sets the bean field before
 * sending the message, so the handler only reads it after it is filled.
 */
package com.cn.elnenix.room.activity.psychological.resultfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.psychological.DetailedBean;
import com.cn.elnenix.room.activity.psychological.DetailedresultActivity;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;
import com.zzhoujay.richtext.RichText;

public class TwoFragment extends Fragment {
    private View view;
    private TextView tv;
    private RichText richText;
    private DetailedBean detailedBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_detail_two,container,false);
        initView();
        // The type comes from a static holder on the result activity and is appended to the
        // endpoint; it is read each time the view is recreated, which repeats the request.
        int type = DetailedresultActivity.Companion.getType();

        initData(type);
        return view;
    }

    private void initView(){
        tv = view.findViewById(R.id.fragment_two_tv);
    }

    private void initData(int type){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.PSYCHOLOGICAL_ASSESSMENT_ANSWERS +type,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String respone) {
                        Gson gson = new Gson();
                        // Kept in a field because the handler reads it after this callback has
                        // returned.
                        detailedBean = gson.fromJson(respone, DetailedBean.class);

                        Message msg = new Message();
                        // Code 1 is the only case the handler acts on.
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

        });


        // Ten-second timeout with zero retries, so one slow or failed attempt ends the request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueUtil.getRequestQueue(getActivity()).add(stringRequest);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (getActivity() == null) { // the screen was left before the reply came
                        break;
                    }
                    String content = detailedBean.getData().getFlankContent() ;
                    // RichText's cache directory is set from the current activity before each
                    // render.
                    RichText.initCacheDir(getActivity());
                    // Parses the flank content as rich text and writes it into tv; the returned
                    // object is kept in richText.
                    richText = RichText.from(content).into(tv);
                    break;
            }
        }
    };
}
