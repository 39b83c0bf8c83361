/*
 * Shows the signed-in student's checks in a pull-to-refresh list that loads more rows page by
 * page, filtered by a course picked from a dialog. Loading the view first fetches the course list,
 * which puts an "all" entry at the front, and then requests the first check page. Every request
 * DES-encodes its JSON parameters into the URL and decodes the reply. The check reply stores one
 * page in checkList and posts OK to the UI handler, where page 1 replaces the list and later pages
 * are appended. Refresh, load-more and course switching coordinate through the shared fields
 * pageNo, totalPages and mCourseId.
 */
package com.cn.elnenix.room.activity.check;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.mainpage.CourseDialogActivity;
import com.cn.elnenix.room.activity.mainpage.PracticeActivity;
import com.cn.elnenix.room.adapter.CheckAdapter;
import com.cn.elnenix.room.entity.AllDataEntity;
import com.cn.elnenix.room.entity.CheckDetailEntity;
import com.cn.elnenix.room.entity.CheckEntity;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.manager.PracticeUtil;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.DateUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.util.TypeUtil;
import com.cn.elnenix.room.widget.list.PullRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewFragment extends BaseFragment implements PullRefreshListView.PullRefreshListener, View.OnClickListener {

    //请求参数与响应的DES密钥
    private static final String DES_KEY = "YOUR_DES_KEY";

    /**
     * Index 0 is always the "全部" entry with an empty courseId. The dialog's click position is used
     * directly as an index here, so the names in ltCourseNameCheck must follow the same order.
     */
    private List<CourseResourseEntity> ltCourseList = new ArrayList<>();
    private List<AllDataEntity> mLtPractice = new ArrayList<>();
    /**
     * Holds only the most recently received page. Each check response replaces it with a newly
     * parsed list.
     */
    private List<CheckEntity> checkList = new ArrayList<>();
    /**
     * Collects every page loaded since the last page-1 response. Item clicks index into this list,
     * because checkList holds only the latest page.
     */
    private List<CheckEntity> checkListAll = new ArrayList<>();

    /**
     * Paging state is kept as strings and parsed at each comparison. totalPages stays empty until
     * a check response sets it, so onLoadMore and handleMessage depend on such a response arriving
     * first.
     */
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages = "";

    private RelativeLayout rvSelectCourse;
    private TextView txtCourseName;
    private List<String> ltCourseNameCheck = new ArrayList<>();
    private List<String> ltPracticeType = new ArrayList<>();
    private CourseDialogActivity courseDialogActivity;
    private String mCourseId = "";
    private String mPaperId = "";
    private String mTaskId = "";
    private String mType = "";


    private RelativeLayout rvNodata;
    private PullRefreshListView recyclerCheck;
    private LinearLayout layoutBanner;
    private CheckAdapter checkAdapter;
    private AbsListView.LayoutParams paramsBanner;
    private View conentView;


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_check;
    }


    @Override
    public void handleMessage(Message msg) {
        // Only OK is handled here. Every message, OK or not, is still passed on to the base class
        // at the end.
        if (msg.what == OK) {
            if (checkList != null) {
                if (ListUtil.isEmpty(checkList)) {
                    rvNodata.setVisibility(View.VISIBLE);
                    recyclerCheck.setVisibility(View.GONE);
                } else {
                    rvNodata.setVisibility(View.GONE);
                    recyclerCheck.setVisibility(View.VISIBLE);
                    // For example, with pageNo "2" and totalPages "2", load-more is switched off
                    // so the footer stops asking for page 3.
                    if (Integer.parseInt(pageNo) >= Integer.parseInt(totalPages)) {
                        recyclerCheck.setCanLoadMore(false);
                    }
                    // Page 1 comes from a refresh, a course change or the first load. It clears
                    // the accumulated rows and builds a fresh adapter, so rows from an earlier
                    // course or session do not remain.
                    if (pageNo.equals("1")) {
                        checkListAll.clear();
                        checkListAll.addAll(checkList);
                        checkAdapter = new CheckAdapter(getActivity());
                        checkAdapter.addAllDataAndNorify(checkList);
                        recyclerCheck.setAdapter(checkAdapter);
                        recyclerCheck.onRefreshComplete(new Date(DateUtil.getSystemTime()));

                    } else {
                        // Later pages are appended both to the accumulated list and to the
                        // existing adapter, keeping click positions in step with the rows shown.
                        checkListAll.addAll(checkList);
                        checkAdapter.addAllDataAndNorify(checkList);
                        recyclerCheck.onLoadMoreComplete();

                    }
                }
            }
            // The listener is set again on every OK message. The position is reduced by one before
            // indexing, so tapping position 1 opens checkListAll.get(0). The chosen id is passed
            // as "examId" with type "6".
            recyclerCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String checkId = checkListAll.get(position - 1).getId();
                    Intent intent = new Intent(getActivity(), ExamInfoActivity.class);
                    intent.putExtra("examId", checkId);
                    intent.putExtra("type", "6");
                    getActivity().startActivity(intent);
                }
            });

        }
        super.handleMessage(msg);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused if the fragment's view is created again. init
        // still runs each time, rebinding the widgets and fetching the courses again.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        init(conentView);
        return conentView;
    }

    private void init(View view) {
        rvNodata = (RelativeLayout) view.findViewById(R.id.rv_nodata);
        layoutBanner = (LinearLayout) view.findViewById(R.id.layout_banner);
        recyclerCheck = (PullRefreshListView) view.findViewById(R.id.recycler_check);
        recyclerCheck.setPullRefreshListener(this);
        // The list starts out allowing both gestures. handleMessage and onLoadMore switch
        // load-more off once the last page is reached.
        recyclerCheck.setCanLoadMore(true);
        recyclerCheck.setCanRefresh(true);
        recyclerCheck.setFocusable(false);
        rvSelectCourse = (RelativeLayout) view.findViewById(R.id.rv_select_course);
        rvSelectCourse.setOnClickListener(this);
        txtCourseName = (TextView) view.findViewById(R.id.txt_course_name);
        getCourseResourse();
    }

    //获取课程列表
    private void getCourseResourse() {
        showActivityLoadingView();
        // The parameters, built from the user id and class id, are DES-encoded, passed through
        // paraRep and appended to the GET URL.
        StringRequest request = new StringRequest(Request.Method.GET, ApiConst.GET_COURSE_RESOURCE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCourseResurse(manager.getUserId(), manager.getUserInfo().classId))), new Response.Listener<String>() {


            @Override
            public void onResponse(String content) {
                hideActivityLoadingView();
                // The reply body is itself DES-encoded, so it is decoded before JSON parsing. A
                // JSONException is only printed, which leaves the course list as it was.
                String result = DESUtil.decode(DES_KEY, content);
                try {
                    objectData = new JSONObject(result);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // "00" is the only success code. Any other code just hides the loader and
                    // keeps the previous course list.
                    if (code.equals("00")) {
                        if (!ListUtil.isEmpty(ltCourseList)) {
                            ltCourseList.clear();
                        }
                        if (!ListUtil.isEmpty(ltCourseNameCheck)) {
                            ltCourseNameCheck.clear();
                        }
                        // This entry carries an empty courseId, which the check request receives
                        // as the "all courses" filter. After this add the list is never empty, so
                        // the emptiness check that follows always passes.
                        CourseResourseEntity cre = new CourseResourseEntity();
                        cre.courseId = "";
                        cre.courseName = "全部";
                        ltCourseList.add(cre);
                        arrayObjectData = objectData.getJSONArray("data");
                        ltCourseList.addAll(JSON.parseArray(arrayObjectData.toString(), CourseResourseEntity.class));
                        if (!ListUtil.isEmpty(ltCourseList)) {
                            ltCourseNameCheck.addAll(PracticeUtil.getIstance().getCourseNameCheck(ltCourseList));
                            txtCourseName.setText(ltCourseList.get(0).courseName);
                            // Resets the filter to "all" and then loads checks for the current
                            // pageNo, which this path does not reset.
                            mCourseId = "";
                            CheckStudentList(mCourseId);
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
            public void onErrorResponse(VolleyError volleyError) {
                hideActivityLoadingView();
            }
        });
        // 10000 ms timeout with zero retries, so a slow request fails once and goes straight to
        // the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(context).add(request);
    }

    //获取考核列表
    private void CheckStudentList(String courseId) {
        // Sends the course id (empty for all), the user id, "0" and the current pageNo. The log
        // line rebuilds the same encoded URL and then appends the plain parameters.
        showActivityLoadingView();
        Log.e("--------", ApiConst.GET_CHECK_RESOURCE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentCheckList(courseId, manager.getUserId(), "0", pageNo))) + JsonParamUtil.getStudentCheckList(courseId, manager.getUserId(), "0", pageNo));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.GET_CHECK_RESOURCE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentCheckList(courseId, manager.getUserId(), "0", pageNo))), new Response.Listener<String>() {
            @Override
            public void onResponse(String content) {
                hideActivityLoadingView();
                String result = DESUtil.decode(DES_KEY, content);
                Log.e("--------", result);
                try {
                    objectData = new JSONObject(result);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // totalPage is read before the code is checked. A reply without that key
                    // throws JSONException here, after the loader has already been hidden.
                    totalPages = objectData.getString("totalPage");
                    if (code.equals("00")) {
                        arrayObjectData = objectData.getJSONArray("data");
                        if (checkList != null) {
                            checkList.clear();
                            checkList = JSON.parseArray(arrayObjectData.toString(), CheckEntity.class);
                        }
                        // The list update is handed to handleMessage through mUIHandler instead of
                        // being done inside the network callback.
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        showToast("请求失败");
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
                if (!pageNo.equals("1")) {// 这一页没取到，下次加载更多还取这一页
                    // For example, if the request for page 3 fails, pageNo drops to "2", and the
                    // next onLoadMore asks for page 3 again.
                    pageNo = String.valueOf(Integer.parseInt(pageNo) - 1);
                }
                // Both completion calls are made because the failed request may have come from
                // either the pull-down or the load-more gesture.
                recyclerCheck.onRefreshComplete(null);
                recyclerCheck.onLoadMoreComplete();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);

    }


    //获取试卷详情
    private void getCheckDetail(String id) {
        showActivityLoadingView();
        Log.e("--------D", ApiConst.STUDNET_CHECK_DETAIL + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentCheckDetail(manager.getUserId(), id))) + JsonParamUtil.getStudentCheckDetail(manager.getUserId(), id));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_CHECK_DETAIL + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStudentCheckDetail(manager.getUserId(), id))), new Response.Listener<String>() {

            @Override
            public void onResponse(String content) {
                hideActivityLoadingView();
                String result = DESUtil.decode(DES_KEY, content);
                Log.e("--------D", result);
                try {
                    objectData = new JSONObject(result);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        objectContent = objectData.getJSONObject("data");
                        CheckDetailEntity cde = JSON.parseObject(objectContent.toString(), CheckDetailEntity.class);
                        TypeUtil.ALL_POINTS = cde.allPoints;
                        TypeUtil.STUDENT_ALL_POINTS = cde.stuAllPoints;
                        if (mLtPractice != null) {
                            // Replaces the list with the parsed sections. Each section's raw data
                            // is then parsed into PracticeEntity items and appended to that
                            // section's ltdata.
                            mLtPractice = JSON.parseArray(cde.data.toString(), AllDataEntity.class);
                            if (!ListUtil.isEmpty(mLtPractice)) {
                                Intent pracIntent = new Intent(getActivity(), PracticeActivity.class);
                                for (int i = 0; i < mLtPractice.size(); i++) {
                                    mLtPractice.get(i).ltdata.addAll(JSON.parseArray(mLtPractice.get(i).data.toString(), PracticeEntity.class));
                                }
                            }
                        }
                    } else {
                        // On a failure code the server's own msg text is shown to the user, not a
                        // fixed string.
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }


    private void initView() {
        // Integer division runs before the multiply. A width of 1080 gives 1080 / 5 * 3 = 648, and
        // 1082 also gives 648.
        paramsBanner = new AbsListView.LayoutParams(Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 5 * 3);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes handleMessage replace the rows instead of appending.
        // Load-more is re-enabled, since reaching the last page earlier switched it off.
        pageNo = "1";
        if (checkList != null) {
            checkList.clear();
            CheckStudentList(mCourseId);
        }
        recyclerCheck.setCanLoadMore(true);

    }


    @Override
    public void onLoadMore() {
        // For example, with pageNo "1" and totalPages "3", page 2 is requested. With pageNo "3", 4
        // > 3, so the footer closes, load-more is disabled and the toast reports that everything
        // is loaded.
        int page = Integer.parseInt(pageNo);
        page++;
        if (page <= Integer.parseInt(totalPages)) {
            // pageNo is advanced before the request is sent. The error listener rolls it back if
            // that request fails.
            pageNo = String.valueOf(page);
            CheckStudentList(mCourseId);
        } else {
            recyclerCheck.onLoadMoreComplete();
            recyclerCheck.setCanLoadMore(false);
            recyclerCheck.setCanRefresh(true);
            showToast("已经加载全部");
        }

    }

    /**
     * Inflates the banner layout with the 5:3 width-to-height params built by initView.
     */
    private View addView() {
        initView();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner, null);
        view.setLayoutParams(paramsBanner);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_select_course:
                // A new dialog is built on every tap from the current course names. The callback
                // uses the same position to read the course name and id from ltCourseList.
                courseDialogActivity = new CourseDialogActivity(getActivity(), new CourseDialogActivity.ClickOnItem() {
                    @Override
                    public void ClickOnItem(View v, int position) {
                        txtCourseName.setText(ltCourseList.get(position).courseName);
                        mCourseId = ltCourseList.get(position).courseId;
                        courseDialogActivity.dismiss();
                        pageNo = "1";// 换课程从第一页看起
                        // A newly picked course may have more pages than the last one, so
                        // load-more is re-enabled before page 1 is reloaded.
                        recyclerCheck.setCanLoadMore(true);
                        CheckStudentList(mCourseId);
                    }
                }, ltCourseNameCheck);
                courseDialogActivity.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 with the current course filter, so returning from
        // ExamInfoActivity shows fresh data.
        onRefresh();
    }
}
