/*
 * Shows one course's description above a horizontal strip of every course in the user's class. The
 * user can pick another course from the strip and open it for study. onCreate reads the chosen
 * course and its index from the intent, sizes the banner, binds the views and, when online, starts
 * a request. The Volley response decrypts the reply, refills ltCourseList and posts OK to
 * mUIHandler. handleMessage builds the strip adapter on the first load and, after a strip tap,
 * only swaps the description text; position and first carry the selection between tap, response
 * and study button.
 */
package com.cn.elnenix.room.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.StudentCourseAllAdapter;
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
 * @see 课堂课程更多
 */

public class CourseMoreActivity extends BaseActivity {
    /**
     * Intent extra keys shared by newItent and onCreate; the course travels as a Serializable and
     * the index as an int.
     */
    public static String KEY_COURSE = "courseList";
    public static String KEY_POSITION = "position";
    private LinearLayout layoutBanner;
    private LinearLayout.LayoutParams paramsBanner;
    private RecyclerView recyclerCourseAll;
    private CourseResourseEntity courseResourseEntity;
    private List<CourseResourseEntity> ltCourseList = new ArrayList<CourseResourseEntity>();
    private StudentCourseAllAdapter studentCourseAllAdapter;
    private Button btnStudy;
    /**
     * Empty until the first strip tap; while empty, handleMessage builds a new adapter, and
     * afterwards it only updates the description.
     */
    private String first = "";
    private String sInfo;
    private TextView txtInfo;
    /**
     * Index into ltCourseList of the selected course; it starts as the index passed by the caller
     * and is replaced by each strip tap.
     */
    private int position;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_all;
    }

    /**
     * tag should be the course's index in the same list this activity downloads, because
     * handleMessage and the study button read ltCourseList at that index.
     */
    public static Intent newItent(Activity context, CourseResourseEntity courseResourseEntity, int tag) {
        Intent into = new Intent(context, CourseMoreActivity.class);
        into.putExtra(KEY_COURSE, courseResourseEntity);
        into.putExtra(KEY_POSITION, tag);
        return into;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The course extra is required: courseDescription is read from it without a null check,
        // and init then displays the result.
        courseResourseEntity = (CourseResourseEntity) getIntent().getSerializableExtra(KEY_COURSE);
        position = getIntent().getIntExtra(KEY_POSITION, 0);
        sInfo = courseResourseEntity.courseDescription;
        // initView must run first because init applies paramsBanner to the banner layout.
        initView();
        init();
        if (NetSetting.isConn(CourseMoreActivity.this)) {
            getCourseResourse();
        } else {
            showToast(getString(R.string.check_net_setting));
        }
    }

    private void init() {
        initNavigationBack(getString(R.string.tab_forum_course));
        layoutBanner = (LinearLayout) super.findViewById(R.id.layout_banner);
        layoutBanner.setLayoutParams(paramsBanner);
        recyclerCourseAll = (RecyclerView) super.findViewById(R.id.listview_couse_exchange);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCourseAll.setLayoutManager(linearLayoutManager);
        recyclerCourseAll.setFocusable(false);

        txtInfo = (TextView) super.findViewById(R.id.txt_info);
        // An empty description leaves the text view as laid out and only shows a no-data toast.
        if (!TextUtils.isEmpty(sInfo)) {
            // The leading spaces act as a first-line indent for the description.
            txtInfo.setText("       " + sInfo);
        } else {
            showToast(getString(R.string.no_data));
        }

        btnStudy = (Button) super.findViewById(R.id.btn_study);
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden for every message, not only for OK.
        hideLoadingView();
        if (msg.what == OK) {
            if (!ListUtil.isEmpty(ltCourseList)) {
                // On the first load the adapter is created with the current position; later
                // responses, caused by strip taps, keep the adapter and show the tapped course's
                // description instead.
                if (TextUtils.isEmpty(first)) {
                    studentCourseAllAdapter = new StudentCourseAllAdapter(CourseMoreActivity.this, ltCourseList, position);
                    recyclerCourseAll.setAdapter(studentCourseAllAdapter);
                } else if (!TextUtils.isEmpty(sInfo)) {
                    txtInfo.setText("       " + ltCourseList.get(position).courseDescription);
                } else {
                    showToast(getString(R.string.no_data));
                }

            }
            if (studentCourseAllAdapter != null) {
                // The listener is attached again after every OK. A tap starts a new request and
                // then stores the tapped index; Volley delivers the response later on the main
                // thread, so handleMessage sees the new position and the non-empty first.
                studentCourseAllAdapter.setOnItemClickListener(new StudentCourseAllAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int data) {
                        if (NetSetting.isConn(CourseMoreActivity.this)) {
                            getCourseResourse();
                        } else {
                            showToast(getString(R.string.check_net_setting));
                        }
                        position = data;
                        first = "first";
                    }
                });
            }
            if (!ListUtil.isEmpty(ltCourseList)) {
                // The study button reads position when clicked, so it opens whichever course was
                // selected last.
                btnStudy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(CourseActivity.newItent(CourseMoreActivity.this, ltCourseList.get(position)));
                    }
                });
            } else {
                showToast(getString(R.string.no_data));
            }

        }

        super.handleMessage(msg);
    }

    private void getCourseResourse() {
        showLoadingView();
        // The query is a JSON of the user id and class id, DES-encrypted with ApiConst.DES_KEY and
        // passed through paraRep before being appended to the endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_COURSE_RESOURCE + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getCourseResurse(manager.getUserId(), manager.getUserInfo().classId))),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String jsonCourseList = DESUtil.decode(ApiConst.DES_KEY, s);
                        Log.d("CourseMoreActivity", jsonCourseList);
                        try {
                            objectData = new JSONObject(jsonCourseList);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // Code "00" is success; the list is cleared and refilled so repeated
                            // requests do not pile up duplicate courses.
                            if (code.equals("00")) {
                                if (!ListUtil.isEmpty(ltCourseList)) {
                                    ltCourseList.clear();
                                }
                                arrayObjectData = objectData.getJSONArray("data");
                                List<CourseResourseEntity> data = JSON.parseArray(arrayObjectData.toString(), CourseResourseEntity.class);
                                ltCourseList.addAll(data);

                                mUIHandler.sendEmptyMessage(OK);


                            } else {
                                // Any other code keeps the old list and sends no message, so only
                                // the loading view changes.
                                hideLoadingView();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; no message is sent.
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideLoadingView();
                    }
                });
        // Ten-second timeout with zero retries, so a slow or failed request reaches the error
        // listener once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }

    private void initView() {
        paramsBanner = new LinearLayout.LayoutParams(
                Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 5 * 3);
    }
}
