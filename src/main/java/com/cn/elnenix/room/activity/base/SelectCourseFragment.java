/*
 * Shows the logged-in student's current course and lets the user pick another from a dialog list.
 * When the view is built it requests the student's course groups, fills two parallel lists with
 * entities and names, selects the first course and reports its id to the host through
 * onCourseListner. Tapping the course row opens CourseDialogActivity with the names; picking one
 * updates the label and id and reports the new id. BaseActivity.getSelectFragment adds this
 * fragment into its tab container.
 */
package com.cn.elnenix.room.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cn.elnenix.room.activity.mainpage.CourseDialogActivity;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.manager.PracticeUtil;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCourseFragment extends BaseFragment{
    //课程
    private RelativeLayout rvSelectCourse;
    private TextView txtCourseName;
    private View view;
    private CourseDialogActivity courseDialogActivity;
    /**
     * ltCourseList and ltCourseName are kept parallel, because a dialog position indexes the
     * entity list and the name at position i must belong to entity i.
     */
    private List<CourseResourseEntity> ltCourseList = new ArrayList<>();
    private List<String> ltCourseName = new ArrayList<>();
    /**
     * Id of the course shown in txtCourseName, empty until a reply or a pick sets it.
     */
    private String mCourseId = "";

    private onCourseListner mListener;


    public interface onCourseListner {
        void getCourse(String course);
    }

    @Override
    public void onAttach(Context context) {

        try {
            // Stays null when the host does not implement onCourseListner, because the cast
            // failure is swallowed, yet every later getCourse call goes through this field.
            mListener = (onCourseListner) context;
        } catch (ClassCastException e) {

        }

        // In the support Fragment this forwards to onAttach(Activity), where BaseFragment sets the
        // context, mUIHandler and manager that getCourseResourse needs.
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This override inflates its own layout without calling BaseFragment.onCreateView, so the
        // base navigation views stay unset and getContentViewResId is not used.
        view = inflater.inflate(R.layout.fragment_select_course, container, false);

        rvSelectCourse = (RelativeLayout) view.findViewById(R.id.rv_select_course);
        txtCourseName = (TextView) view.findViewById(R.id.txt_course_name);
        rvSelectCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap from the current name list.
                courseDialogActivity = new CourseDialogActivity(getActivity(), new CourseDialogActivity.ClickOnItem() {
                    @Override
                    public void ClickOnItem(View view, int position) {
                        txtCourseName.setText(ltCourseList.get(position).courseName);
                        mCourseId = ltCourseList.get(position).courseId;
                        mListener.getCourse(mCourseId);
                        courseDialogActivity.dismiss();
                    }
                }, ltCourseName);
                courseDialogActivity.show();
            }
        });

        // The course request starts again each time the view is created.
        getCourseResourse();

        return view;
    }

    /*
    获取课程分组接口
     */
    private void getCourseResourse() {
        showActivityLoadingView();
        // Student and class ids from the stored user info go through JsonParamUtil, DES encoding
        // and paraRep; the reply comes back DES-encoded and is decoded with the same key.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.GET_COURSE_RESOURCE + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getCourseResurse(manager.getUserInfo().studentId, manager.getUserInfo().classId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideActivityLoadingView();
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                Log.e("responsecourse", "course:" + des + "------" + JsonParamUtil.getCourseResurse(manager.getUserInfo().studentId, manager.getUserInfo().classId));
                Log.e("responseselcourseid2", "onResponse: ," + manager.getCourseId());
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();

                    if (code.equals("00")) {

                        // Clearing both lists first keeps a repeated load from appending
                        // duplicates.
                        if (!ListUtil.isEmpty(ltCourseList)) {
                            ltCourseList.clear();
                            ltCourseName.clear();
                        }

                        arrayObjectData = objectData.getJSONArray("data");
                        // fastjson maps each element of the data array onto a
                        // CourseResourseEntity.
                        List<CourseResourseEntity> data = JSON.parseArray(arrayObjectData.toString(), CourseResourseEntity.class);
                        ltCourseList.addAll(data);

                        // An empty data array leaves the label and mCourseId unchanged and sends
                        // no callback.
                        if (!ListUtil.isEmpty(ltCourseList)) {
                            ltCourseName.addAll(PracticeUtil.getIstance().getCourseName(ltCourseList));
                            txtCourseName.setText(ltCourseList.get(0).courseName);
                            mCourseId = ltCourseList.get(0).courseId;
                            mListener.getCourse(mCourseId);
                        }

                    } else {
                        hideActivityLoadingView();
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
        // 10 second timeout with no retries, so a slow reply ends in a single error callback that
        // hides the loading view.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, (float) 1.0));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    @Override
    protected int getContentViewResId() {
        // Returns 0 because onCreateView above inflates fragment_select_course itself.
        return 0;
    }

}
