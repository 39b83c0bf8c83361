/*
 * Lists the courses of the user's class and routes each one to the course screen or the
 * course-more screen. init sets the title, binds the reload view and, when online, starts the
 * encrypted course-resource request; offline it shows the reload view instead. The response
 * refills ltCourseList and posts STUDENT_SOURSE to mUIHandler, and handleMessage then builds
 * KeTangCourseListAdapter and the row click handler over that list. Tapping the reload text
 * retries the request, and onResume shows the reload view again whenever the device is offline.
 */
package com.cn.elnenix.room.activity.ketang;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.adapter.KeTangCourseListAdapter;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂页面-课程列表
 */
public class CouseListFragment extends BaseFragment {
    private View viewContent;
    private KeTangCourseListAdapter keTangNewAdapter;
    private List<CourseResourseEntity> ltCourseList = new ArrayList<CourseResourseEntity>();
    private ListView lvCourse;
    private RelativeLayout rvNoData;
    private TextView txNodata;
    /**
     * Message id for a finished course download; the response handler sends it and handleMessage
     * reacts only to it.
     */
    public static int STUDENT_SOURSE = 10011;


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_ketang_courselist;
    }


    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for every message before the id is checked.
        hideActivityLoadingView();
        if (msg.what == STUDENT_SOURSE) {
            // A new adapter is created for each successful download. The more callback passes the
            // row index with the course, so CourseMoreActivity starts its selection at that index;
            // the into callback and a plain row tap both open CourseActivity for that row's
            // course.
            keTangNewAdapter = new KeTangCourseListAdapter(getActivity(), ltCourseList, new KeTangCourseListAdapter.onMoreClick() {
                @Override
                public void moreClick(View v, int tag) {
                    startActivity(CourseMoreActivity.newItent(getActivity(), ltCourseList.get(tag), tag));
                }
            }, new KeTangCourseListAdapter.onIntoClick() {
                @Override
                public void IntoClick(View v, int tag) {
                    startActivity(CourseActivity.newItent(getActivity(), ltCourseList.get(tag)));
                }
            });
            lvCourse.setAdapter(keTangNewAdapter);
            lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    startActivity(CourseActivity.newItent(getActivity(), ltCourseList.get(i)));
                }
            });
        }
        super.handleMessage(msg);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused, but init runs on every call, so each view creation fetches
        // the list again when online.
        if (viewContent == null) {
            viewContent = super.onCreateView(inflater, container, savedInstanceState);
        }
        init(viewContent);
        return viewContent;
    }

    private void init(View view) {
        initNavigation(getString(R.string.ketang));
        // noData must bind rvNoData before the connectivity check, because the offline branch
        // below uses it.
        noData(view);
        lvCourse = (ListView) view.findViewById(R.id.lv_course);
        if (NetSetting.isConn(getActivity())) {
            getCourseResourse();
        } else {
            rvNoData.setVisibility(View.VISIBLE);
        }
        optionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageListActivity.newIntent(getActivity()));
            }
        });
    }

    private void getCourseResourse() {
        showActivityLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_COURSE_RESOURCE + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getCourseResurse(manager.getUserId(), manager.getUserInfo().classId))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String jsonCourseList = DESUtil.decode(ApiConst.DES_KEY, s);
                        Log.e("TAG-------couseList", jsonCourseList);
                        try {
                            objectData = new JSONObject(jsonCourseList);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // Code "00" is success; clearing first keeps repeated loads from
                            // duplicating rows.
                            if (code.equals("00")) {
                                if (!ListUtil.isEmpty(ltCourseList)) {
                                    ltCourseList.clear();
                                }
                                arrayObjectData = objectData.getJSONArray("data");
                                List<CourseResourseEntity> data = JSON.parseArray(arrayObjectData.toString(), CourseResourseEntity.class);
                                ltCourseList.addAll(data);
                                mUIHandler.sendEmptyMessage(STUDENT_SOURSE);
                            } else {
                                // Other codes leave the old list and send no message, so the
                                // adapter is not rebuilt.
                                hideActivityLoadingView();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideActivityLoadingView();
                    }
                });
        // Ten-second timeout and zero retries: a failure reaches the error listener once, and that
        // listener only hides the loading view.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);

    }

    private void noData(View view) {
        rvNoData = (RelativeLayout) view.findViewById(R.id.view_reload);
        txNodata = (TextView) view.findViewById(R.id.tv_reload);
        txNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload view is hidden right after the request starts, before its result is
                // known.
                if (NetSetting.isConn(getActivity())) {
                    getCourseResourse();
                    rvNoData.setVisibility(View.GONE);
                } else {
                    rvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // This only shows the reload view and never hides it, even when the network is back.
        // rvNoData is already bound because onCreateView runs before onResume.
        if (!NetSetting.isConn(getActivity())) {
            rvNoData.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }


}
