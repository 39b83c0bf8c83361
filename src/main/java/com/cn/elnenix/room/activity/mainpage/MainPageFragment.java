/*
 * Drives the home screen. On view creation it fills a grid of practice modes and fetches the
 * student's course list, then selects and saves one course. Picking a mode starts
 * QuestionTypeActivity with the saved course id and the mode code at the same grid position; the
 * course row opens a dialog listing the fetched names. The saved course id in manager is the
 * shared state: selectCourse and the empty-list case write it, and the grid click reads it and
 * stops while it is empty.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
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
import com.cn.elnenix.room.activity.psychological.PsyActivity;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.manager.PracticeUtil;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：选择课程，按练习模式（智能练习、收藏、错题本、随机模考）进入题型选择，性格测试入口
 */
public class MainPageFragment extends BaseFragment implements View.OnClickListener {
    private TextView txtCourseName;
    /**
     * Kept in a field so that the item callback, created before show(), can dismiss this same
     * dialog.
     */
    private CourseDialogActivity courseDialog;
    /**
     * The dialog's row index is used to index ltCourseList, so ltCourseName must keep the same
     * order and length as this list.
     */
    private List<CourseResourseEntity> ltCourseList = new ArrayList<>();
    private List<String> ltCourseName = new ArrayList<>();
    /**
     * Mode codes are read by grid position, so this list must line up with the labels from
     * getPractice shown in the grid.
     */
    private List<String> ltPracticeType;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        txtCourseName = (TextView) view.findViewById(R.id.txt_course_name);
        view.findViewById(R.id.rv_select_course).setOnClickListener(this);
        view.findViewById(R.id.rv_psy_test).setOnClickListener(this);

        ltPracticeType = PracticeUtil.getIstance().getPracticeType(getActivity());
        GridView gvPractice = (GridView) view.findViewById(R.id.gv_practice);
        gvPractice.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_practice_mode,
                PracticeUtil.getIstance().getPractice(getActivity())));
        gvPractice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String courseId = manager.getCourseId();
                // An empty id means no course has been chosen yet or the fetched list was empty,
                // so no screen is opened.
                if (TextUtils.isEmpty(courseId)) {
                    showToast(R.string.practice_select_course);
                    return;
                }
                Intent intent = new Intent(getActivity(), QuestionTypeActivity.class);
                intent.putExtra(TypeUtil.KEY_COURSEID, courseId);
                intent.putExtra(TypeUtil.KEY_MODEL_TYPE, ltPracticeType.get(position));
                startActivity(intent);
            }
        });
        getCourseResourse();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_select_course:
                // A new dialog is built on each tap, so it lists whatever ltCourseName holds now;
                // before the course request answers, that list is empty.
                courseDialog = new CourseDialogActivity(getActivity(), new CourseDialogActivity.ClickOnItem() {
                    @Override
                    public void ClickOnItem(View view, int position) {
                        selectCourse(ltCourseList.get(position));
                        courseDialog.dismiss();
                    }
                }, ltCourseName);
                courseDialog.show();
                break;
            case R.id.rv_psy_test:
                startActivity(new Intent(getActivity(), PsyActivity.class));
                break;
        }
    }

    private void selectCourse(CourseResourseEntity course) {
        txtCourseName.setText(course.courseName);
        manager.setCourseId(course.courseId);
    }

    /**
     * 获取课程列表，默认选中上次选择的课程，否则第一门
     */
    private void getCourseResourse() {
        // The student and class ids go into a JSON parameter, which is DES-encoded with the shared
        // key and appended to the URL through paraRep.
        String param = JsonParamUtil.getCourseResurse(manager.getUserInfo().studentId, manager.getUserInfo().classId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_COURSE_RESOURCE + paraRep(DESUtil.encode(ApiConst.DES_KEY, param)), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(DESUtil.decode(ApiConst.DES_KEY, response));
                    // Any code other than "00" shows the server message and leaves the current
                    // lists and selection untouched.
                    if (!object.get("code").toString().equals("00")) {
                        showToast(object.get("msg").toString());
                        return;
                    }
                    ltCourseList.clear();
                    ltCourseList.addAll(JSON.parseArray(object.getJSONArray("data").toString(), CourseResourseEntity.class));
                    ltCourseName.clear();
                    ltCourseName.addAll(PracticeUtil.getIstance().getCourseName(ltCourseList));
                    // With no courses, the saved id is cleared so that the practice grid asks the
                    // user to choose one.
                    if (ltCourseList.isEmpty()) {
                        manager.setCourseId("");
                        return;
                    }
                    // Defaults to the first course, and the loop replaces it with the course whose
                    // id equals the saved id. With saved "12" and ids ["7","12"], course "12"
                    // wins; with a saved id that matches nothing, course "7" is kept.
                    CourseResourseEntity selected = ltCourseList.get(0);
                    for (CourseResourseEntity course : ltCourseList) {
                        if (course.courseId != null && course.courseId.equals(manager.getCourseId())) {
                            selected = course;
                        }
                    }
                    selectCourse(selected);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.server_tip_utils);
            }
        });
        // 10-second timeout, no retries and a backoff multiplier of 1.0, so a slow server goes
        // straight to the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(getActivity()).add(stringRequest);
    }
}
