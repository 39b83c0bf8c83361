/*
 * Shows every course from the same course-resource request as a scrollable tab strip, with one
 * ClassroomMoreFragment per course created from its index, and opens on the tab whose courseId was
 * passed in. Selecting a tab records its index and loads that course's image into the header
 * ImageView. The study button opens ClassroomActivity for the recorded course. The fetched list is
 * kept in the public static mData, which the tab index, the image loading and the button all read
 * by position.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.ketang_.TableUtils.TableUtils;
import com.cn.elnenix.room.activity.ketang_.adapter.ClassroomMoreItemAdataper;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.activity.ketang_.fragment.ClassroomMoreFragment;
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

/**
 * 所有课堂
 *
 */

public class ClassroomMoreActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private String courseId;
    private ClassroomMoreItemAdataper mAdapter;
    private List<String> titles;
    /**
     * Static and public, so it outlives this activity and can be read by other classes. Each
     * successful response replaces it, and all tab indexes refer to positions in it.
     */
    public static List<CourseResourseEntity> mData = new ArrayList<>();
    /**
     * Index of the selected tab; it stays 0 until a selection event arrives and is used by both
     * the image loading and the study button.
     */
    private int position;
    private ImageView iv;
    public static int STUDENT_SOURSE=10011;
    private Button btn;


    /**
     * Rebuilds the whole pager for STUDENT_SOURSE. For example, three courses give fragments
     * newInstance(0), newInstance(1) and newInstance(2), titled with those courses' names in the
     * same order.
     */
    @Override
    public void handleMessage(Message msg) {

        hideLoadingView();
        if (msg.what == STUDENT_SOURSE) {
            fragments = new ArrayList<Fragment>();
            titles = new ArrayList<String>();
            for (int i = 0; i < mData.size(); i ++) {
                fragments.add(ClassroomMoreFragment.newInstance(i));
                titles.add(mData.get(i).getCourseName());
            }
            mAdapter = new ClassroomMoreItemAdataper(getSupportFragmentManager(),titles, fragments);
            mViewPager.setAdapter(mAdapter);
            // Scrollable mode lets any number of course titles fit in one strip instead of being
            // squeezed to the screen width.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mTabLayout.setupWithViewPager(mViewPager);

            // Every entry is checked without breaking out of the loop, so if several entries share
            // the courseId the last match is shown; if none match, the pager stays on the first
            // page.
            for (int i = 0; i < mData.size(); i++) {//打开点击“更多”的那门课程
                if (mData.get(i).getCourseId().equals(courseId)) {
                    mViewPager.setCurrentItem(i);
                }
            }

        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_classroom_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseId = getIntent().getStringExtra("courseId");

        initView();
        initData();

    }

    /**
     * Offline, only a toast is shown and no retry path exists on this screen, so the pager stays
     * empty.
     */
    private void initData() {
        if (NetSetting.isConn(this)) {
            getCourseResourse();
        } else {
            showToast(getString(R.string.check_net_setting));
        }
    }

    /**
     * Same request and parameters as the course list fragment; a "00" reply replaces mData and
     * triggers the pager rebuild through mUIHandler.
     */
    private void getCourseResourse() {
        showLoadingView();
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
                            if (code.equals("00")){
                                String data = objectData.get("data").toString();
                                Gson gson = new Gson();
                                mData = gson.fromJson(data,new TypeToken<List<CourseResourseEntity>>(){}.getType());
                                mUIHandler.sendEmptyMessage(STUDENT_SOURSE);
                            }else {
                               // On a non-"00" code, only the loading view is hidden, and the
                               // pager is not built.
                               hideLoadingView();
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
        // 10000 ms timeout with 0 retries, so one attempt per screen launch.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(10 * 1000, 0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.classroom_more_tablayout);
        mViewPager = (ViewPager)findViewById(R.id.classroom_more_viewpager);
        iv = (ImageView) findViewById(R.id.iv_classroom_more);
        btn = (Button) findViewById(R.id.btn_study);

        // Posted so that setIndicator runs once the TabLayout is attached and laid out.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TableUtils.setIndicator(mTabLayout,50,50);
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The recorded index is used straight away to pick that course's image from mData;
                // R.drawable.banner is shown if the image fails to load.
                position=tab.getPosition();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.banner);
                Glide.with(ClassroomMoreActivity.this)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(mData.get(position).getImgSrc())
                        .into(iv);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with no loaded courses, mData.size() is 0 and position is 0, so 0
                // >= 0 and the tap is ignored instead of reading past the end of the list.
                if (position >= mData.size()) {//课程未加载（请求失败或无网络）
                    return;
                }
                Intent intent = new Intent(ClassroomMoreActivity.this, ClassroomActivity.class);
                intent.putExtra("courseId", mData.get(position).getCourseId());
                intent.putExtra("taskId", mData.get(position).getTaskId());
                startActivity(intent);
            }
        });

    }
}
