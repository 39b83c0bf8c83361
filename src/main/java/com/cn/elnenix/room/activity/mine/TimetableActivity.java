/*
 * Loads a student's course timetable from a server and shows it in a TimetableView, with a
 * WeekView strip for switching weeks. getData sends a Volley GET whose query carries DES-encoded
 * JSON built from the user id. It decodes the reply, parses it with Gson, stores the course list
 * in data and posts OK to mUIHandler. handleMessage then binds data to both views, starting at
 * week 1, and wires week clicks to the timetable. Tapping the title layout shows or hides the week
 * strip, and the strip's left area opens a dialog for setting the current week.
 */
package com.cn.elnenix.room.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;
import com.zhuangfei.timetable.TimetableView;
import com.zhuangfei.timetable.listener.IWeekView;
import com.zhuangfei.timetable.view.WeekView;

import java.util.List;

public class TimetableActivity extends BaseActivity implements View.OnClickListener {
    TimetableView mTimetableView;
    WeekView mWeekView;
    Button moreButton;
    LinearLayout layout;
    TextView titleTextView;
    /**
     * Zero-based week index chosen in the dialog; -1 means nothing has been chosen since the
     * dialog opened.
     */
    int target = -1;
    private List<TimetableBean> data;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_timetable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        getData();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == OK) {
            // Week 1 is the current week until the user sets another one through the dialog.
            mTimetableView.source(data).curWeek(1).showView();
            mWeekView.source(data).curWeek(1).callback(new IWeekView.OnWeekItemClickedListener() {
                @Override
                public void onWeekClicked(int week) {
                    // Reads the current week before switching, so the dates are moved from cur to
                    // the clicked week before the timetable shows that week.
                    int cur = mTimetableView.curWeek();
                    //更新切换后的日期，从当前周cur->切换的周week
                    mTimetableView.onDateBuildListener()
                            .onUpdateDate(cur, week);
                    mTimetableView.changeWeekOnly(week);
                }
            }).callback(new IWeekView.OnWeekLeftClickedListener() {
                @Override
                public void onWeekLeftClicked() {
                    onWeekLeftLayoutClicked();
                }
            })
                    .isShow(false)//设置隐藏，默认显示
                    .showView();
        }
        // Base handling runs after both views have been bound.
        super.handleMessage(msg);
    }

    private void onWeekLeftLayoutClicked() {
        int itemCount = mWeekView.itemCount();
        // Makes one label per week in the strip, numbered from 1; with 20 weeks this gives labels
        // for weeks 1 to 20.
        final String items[] = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = "第" + (i + 1) + "周";
        }
        // Reset each time the dialog opens, so confirming without picking an item leaves the week
        // unchanged.
        target = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(TimetableActivity.this);
        builder.setTitle("设置当前周");
        // curWeek() is 1-based and the list index is 0-based, so week 3 is pre-checked at index 2.
        builder.setSingleChoiceItems(items, mTimetableView.curWeek() - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                target = i;
            }
        });
        builder.setPositiveButton("设置为当前周", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (target != -1) {
                    // Converts the index back to a 1-based week and applies it to both the strip
                    // and the timetable so they agree.
                    mWeekView.curWeek(target + 1).updateView();
                    mTimetableView.changeWeekForce(target + 1);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void initView() {
        mWeekView = (WeekView) findViewById(R.id.id_weekview);
        mTimetableView = (TimetableView) findViewById(R.id.id_timetableView);
        titleTextView = (TextView) findViewById(R.id.id_title);
        layout = (LinearLayout) findViewById(R.id.id_layout);
        layout.setOnClickListener(this);
    }

    private void getData() {
        showLoadingView();
        // The payload is JSON from JsonParamUtil, DES-encoded with ApiConst.DES_KEY and passed
        // through paraRep before it goes into the query string; the reply is decoded with the same
        // key.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://203.0.113.12:8080/example/app/student/timetable/findStudentTimetableBystuId?request=" + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getTimetable(manager.getUserId()))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                Log.e("TAG---Timetable", des);
                Gson gson = new Gson();
                BaseTimetableBean timetableBean = gson.fromJson(des, BaseTimetableBean.class);
                // Code "00" marks success; only then is data replaced and the views refreshed
                // through the handler. Otherwise the server's message is shown.
                if (timetableBean.getCode().equals("00")) {
                    TimetableActivity.this.hideLoadingView();
                    data = timetableBean.getData();
                    mUIHandler.sendEmptyMessage(OK);
                } else {
                    TimetableActivity.this.hideLoadingView();
                    showToast(timetableBean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the loading view; no message is shown and data stays
                // unset.
                TimetableActivity.this.hideLoadingView();
            }
        });
        // Ten-second timeout with zero retries, so a slow server fails once instead of the request
        // being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_layout:
                // Hiding the strip restores the title color and redraws the timetable's dates and
                // courses at its current week, which undoes any week browsed through the strip.
                if (mWeekView.isShowing()) {
                    mWeekView.isShow(false);
                    titleTextView.setTextColor(getResources().getColor(R.color.app_course_textcolor_blue));
                    int cur = mTimetableView.curWeek();
                    //更新切换后的日期
                    mTimetableView.onDateBuildListener()
                            .onUpdateDate(cur, cur);
                    mTimetableView.changeWeekOnly(cur);
                } else {
                    mWeekView.isShow(true);
                    titleTextView.setTextColor(getResources().getColor(R.color.app_red));
                }
                break;
        }
    }
}
