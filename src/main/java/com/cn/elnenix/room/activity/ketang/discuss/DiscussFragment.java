/*
 * Shows a course discussion screen with a horizontal list of course resources above a
 * pull-to-refresh forum list. A button opens the post-publishing screen for courseId. Both network
 * calls share one pattern: JSON parameters are DES-encoded with DES_KEY and appended to the
 * endpoint URL. Each reply is DES-decoded and parsed, and "00" in its code field means success.
 * Successful loads fill the list fields and post a message to mUIHandler, and handleMessage hides
 * the loading view for any message. pageNo and totalPages drive paging across onRefresh,
 * onLoadMore and onEvent.
 */
package com.cn.elnenix.room.activity.ketang.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.adapter.ForumAdapter;
import com.cn.elnenix.room.adapter.StudentCourseAdapter;
import com.cn.elnenix.room.entity.CommentPublishEvent;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.entity.StudentTaskListEntity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.list.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussFragment extends BaseFragment implements PullRefreshListView.PullRefreshListener {

    // 请求参数和响应的DES密钥
    private static final String DES_KEY = "YOUR_DES_KEY";

    /**
     * Message posted once course resources have been stored; the forum list uses 10012 instead.
     */
    public static int STUDENT_SOURSE = 10011;
    private List<CourseResourseEntity> ltCourseList = new ArrayList<>();
    private List<StudentTaskListEntity> listStudentTask = new ArrayList<>();
    private List<StudentTaskListEntity> listStudentTaskAll = new ArrayList<>();
    private View viewContent;
    private RecyclerView recyclerCourse;
    private StudentCourseAdapter studentCourseAdapter;
    private PullRefreshListView lvForum;
    private ForumAdapter forumAdapter;//帖子列表的adapter
    private ImageView btnForum;

    private String courseId = "";
    /**
     * Paging state is kept as strings and parsed with Integer.parseInt in onLoadMore, so each must
     * hold a decimal number. totalPages is overwritten from each successful reply.
     */
    private String pageNo = "1";
    private String pageSize = "20";
    private String totalPages = "1";

    private String TAG = "DiscussFragment";

    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        if (msg.what == 10012){

        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_mainpage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused if the fragment's view is created again, but init
        // still runs on every call.
        if (viewContent == null){
            viewContent = super.onCreateView(inflater,container,savedInstanceState);
        }
        init(viewContent);
        return viewContent;
    }

    private void init(View view) {
        registEventBus();
        recyclerCourse = (RecyclerView) view.findViewById(R.id.listview_course);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCourse.setLayoutManager(linearLayoutManager);
        recyclerCourse.setFocusable(false);

        lvForum = (PullRefreshListView) view.findViewById(R.id.list_forum);
        lvForum.setPullRefreshListener(this);
        // Both gestures start enabled. onLoadMore and a failed page turn load-more off, and
        // onRefresh turns it back on.
        lvForum.setCanLoadMore(true);
        lvForum.setCanRefresh(true);
        btnForum = (ImageView) view.findViewById(R.id.btn_forum);
        btnForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ForumBublishActivity.class);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
            }
        });
        // Only course resources are requested at start; the forum list is loaded by refresh,
        // load-more or a published comment.
        getCourseResourse();
    }
        private void getCourseResourse() {

            showActivityLoadingView();
            // The URL is GET_COURSE_RESOURCE followed by paraRep of the encoded JSON, built from
            // the user id and the user's class id.
            final Request request = new StringRequest(Request.Method.GET,
                    ApiConst.GET_COURSE_RESOURCE+paraRep(DESUtil.encode(DES_KEY,JsonParamUtil.
                            getCourseResurse(manager.getUserId(),manager.getUserInfo().classId))),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            String jsonStr = DESUtil.decode(DES_KEY,s);
                            try {
                                objectData = new JSONObject(jsonStr);
                                code = objectData.get("code").toString();
                                msg = objectData.get("msg").toString();
                                if (code.equals("00")) {
                                    // Clearing before addAll makes a repeated request replace the
                                    // entries instead of duplicating them.
                                    if (!ListUtil.isEmpty(ltCourseList)) {
                                        ltCourseList.clear();
                                    }
                                    arrayObjectData = objectData.getJSONArray("data");
                                    List<CourseResourseEntity> data = JSON.parseArray(arrayObjectData.toString(),
                                            CourseResourseEntity.class);
                                    ltCourseList.addAll(data);
                                    // For the success path the loading view stays up until
                                    // handleMessage runs, while other codes hide it directly.
                                    mUIHandler.sendEmptyMessage(STUDENT_SOURSE);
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

            // A 10000 ms timeout with 0 retries and a 1.0 multiplier gives each request a single
            // attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            RequestQueueUtil.getRequestQueue(context).add(request);
        }
        //请求论坛帖子列表
        private void getStudentTsskList(final  String courseId) {

            showActivityLoadingView();
            final Request request = new StringRequest(Request.Method.GET,
                    ApiConst.GET_STUDENT_TASK_LIST+paraRep(DESUtil.encode(DES_KEY,JsonParamUtil.
                            getStudentTaskList(courseId,manager.getUserId(),pageNo))),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            String jsonStr = DESUtil.decode(DES_KEY,s);
                            try {
                                objectData = new JSONObject(jsonStr);
                                code = objectData.get("code").toString();
                                msg = objectData.get("msg").toString();
                                if (code.equals("00")){
                                    totalPages = objectData.get("totalPages").toString();
                                    arrayObjectData = objectData.getJSONArray("data");
                                    if(listStudentTask!=null){
                                        // Each page replaces listStudentTask with only that page's
                                        // entries rather than appending to it.
                                        listStudentTask = JSON.parseArray(arrayObjectData.toString(),
                                                StudentTaskListEntity.class);
                                    }
                                    mUIHandler.sendEmptyMessage(10012);
                                } else {
                                    // A non-"00" code resets to page 1, stops load-more and
                                    // empties the list. It still sends 10012 so the handler runs,
                                    // then shows the server's msg.
                                    pageNo = "1";
                                    lvForum.setCanLoadMore(false);
                                    listStudentTask.clear();
                                    mUIHandler.sendEmptyMessage(10012);
                                    showToast(msg);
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

            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            RequestQueueUtil.getRequestQueue(context).add(request);
        }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and re-enables load-more, even when courseId is empty and
        // no request is sent.
        pageNo = "1";
        if(!TextUtils.isEmpty(courseId)){
            getStudentTsskList(courseId);
        }
        lvForum.setCanLoadMore(true);
    }

    @Override
    public void onLoadMore() {
        // With pageNo "1" and totalPages "3", page becomes 2, passes the check, and "2" is
        // requested. With totalPages "1" the else branch runs instead.
        int page = Integer.parseInt(pageNo);
        page++;
        if(page<=Integer.parseInt(totalPages)){
            pageNo = String.valueOf(page);
            if(!TextUtils.isEmpty(courseId)){
                getStudentTsskList(courseId);
            }
        }else{
            // Past the last page, the footer is finished and load-more disabled, while
            // pull-to-refresh stays available.
            lvForum.onLoadMoreComplete();
            lvForum.setCanLoadMore(false);
            lvForum.setCanRefresh(true);
            showToast("已经加载全部");
        }
    }
    @Subscribe
    public void onEvent(CommentPublishEvent event){
        // Any non-null event reloads page one for the current course; the event's own fields are
        // not read here.
        if (event != null){
            if (!TextUtils.isEmpty(courseId)){
                pageNo = "1";
                getStudentTsskList(courseId);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed fragment;
        // registration happens in init.
        unregistEventBus();
        super.onDestroy();
    }
}
