/*
 * Lists the courses for the current user and class. When online, it fetches them with an encoded
 * GET request, parses the "data" array with Gson into mData, and sends a handler message that
 * pushes the list into the adapter. Tapping a row or its "into" child opens ClassroomActivity, and
 * the "more" child opens ClassroomMoreActivity; both pass the row's courseId and taskId. Offline,
 * a reload panel is shown, and tapping its text retries the fetch. The navigation option icon
 * opens the message list.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang.MessageListActivity;
import com.cn.elnenix.room.activity.ketang_.adapter.ClassroomAdapter;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassroomFragment extends BaseFragment {


    /**
     * Replaced as a whole by each successful response; the adapter only sees the new list once
     * handleMessage runs.
     */
    private List<CourseResourseEntity> mData = new ArrayList<>();
    /**
     * Message code that the response sends through mUIHandler and that handleMessage matches; it
     * is public and non-final, so changing it elsewhere would stop the list update.
     */
    public static int STUDENT_SOURSE = 10011;
    private ClassroomAdapter mAdapter;
    private RelativeLayout rvNoData;
    private TextView txNodata;
    private RecyclerView rvClass;

    private View viewContent;

    /**
     * The loading view is hidden for every message, but the adapter is refreshed only for
     * STUDENT_SOURSE, with whatever mData holds at that moment.
     */
    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        if (msg.what == STUDENT_SOURSE) {
            mAdapter.setNewData(mData);
        }
        super.handleMessage(msg);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_classroom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated, so
        // the layout is inflated once per fragment instance.
        if (viewContent == null) {
            viewContent = super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs on every onCreateView call, including when the cached view is reused, so each call
        // builds a new adapter and, if connected, starts a new fetch.
        init(viewContent);
        return viewContent;
    }

    private void init(View view) {
        initNavigation(getString(R.string.ketang));
        noData(view);
        rvClass = (RecyclerView) view.findViewById(R.id.rv_class);

        rvClass.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new ClassroomAdapter(getActivity());
        rvClass.setAdapter(mAdapter);
        // Offline, no request is made and only the reload panel appears; the list stays empty
        // until a tap on the panel succeeds.
        if (NetSetting.isConn(getActivity())) {
            getCourseResourse();
        } else {
            rvNoData.setVisibility(View.VISIBLE);
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent courseActivity = new Intent(getActivity(), ClassroomActivity.class);
                courseActivity.putExtra("courseId",mAdapter.getItem(position).getCourseId());
                courseActivity.putExtra("taskId",mAdapter.getItem(position).getTaskId());
                startActivity(courseActivity);
            }
        });

        // Only the "into" and "more" child views are handled; clicks on any other registered child
        // fall through the switch and do nothing.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rv_into:
                        Intent courseActivity = new Intent(getActivity(), ClassroomActivity.class);
                        courseActivity.putExtra("courseId",mAdapter.getItem(position).getCourseId());
                        courseActivity.putExtra("taskId",mAdapter.getItem(position).getTaskId());
                        startActivity(courseActivity);

                        break;
                    case R.id.rv_more:

                        Intent courseMore = new Intent(getActivity(), ClassroomMoreActivity.class);
                        courseMore.putExtra("courseId",mAdapter.getItem(position).getCourseId());
                        courseMore.putExtra("taskId",mAdapter.getItem(position).getTaskId());
                        startActivity(courseMore);
                        break;
                }
            }
        });

        optionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MessageListActivity.newIntent(getActivity()));
            }
        });

    }

    /**
     * The request carries the user id and the classId from the stored user info, DES-encoded in
     * the URL; the reply is decoded with the same key before its "code" is checked.
     */
    private void getCourseResourse() {
        showActivityLoadingView();
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                ApiConst.GET_COURSE_RESOURCE + paraRep(
                        DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getCourseResurse(manager.getUserId(),manager.getUserInfo().classId))),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = DESUtil.decode("YOUR_DES_KEY", response);
                        try {
                            objectData = new JSONObject(json);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // Only "00" updates the list. Any other code just hides the loading
                            // view, so rows from an earlier successful load stay on screen.
                            if (code.equals("00")){
                                String data = objectData.get("data").toString();
                                Gson gson = new Gson();
                                // The TypeToken subclass keeps the generic element type at
                                // runtime, so Gson builds CourseResourseEntity objects rather than
                                // generic maps.
                                mData = gson.fromJson(data,new TypeToken<List<CourseResourseEntity>>(){}.getType());
                                mUIHandler.sendEmptyMessage(STUDENT_SOURSE);
                            }else {
                                hideActivityLoadingView();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },  new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();

            }
        });
        // 10000 ms timeout and 0 retries: one attempt per call, with failures going to the error
        // listener, which only hides the loading view.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(10 * 1000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    /**
     * Looks up the reload panel and its text. A tap refetches and hides the panel when connected,
     * or leaves it visible when still offline.
     */
    private void noData(View view) {
        rvNoData = (RelativeLayout) view.findViewById(R.id.view_reload);
        txNodata = (TextView) view.findViewById(R.id.tv_reload);
        txNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetSetting.isConn(getActivity())) {
                    getCourseResourse();
                    rvNoData.setVisibility(View.GONE);
                } else
                    rvNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {

        // Going offline shows the panel on resume, but coming back online does not hide it here;
        // only a successful tap on the reload text hides it.
        if (!NetSetting.isConn(getActivity())) {
            rvNoData.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }


}
