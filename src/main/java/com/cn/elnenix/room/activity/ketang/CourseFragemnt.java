/*
 * Runs a course detail screen with three views picked from a horizontal tab strip: a task list, a
 * course resource tree that opens videos, PDFs or web pages, and a description panel with a book
 * list filtered by knowledge tag. Data comes in two ways: Volley StringRequests whose parameters
 * and responses pass through DESUtil with ApiConst.DES_KEY, and CourseMeditor calls that report
 * back through mUIHandler to handleMessage. The string sBtnTag records the active paged view ("1"
 * for tasks, "2" for books). The shared pull-refresh callbacks and the floating button branch on
 * it. The resource tree lives in the static mDatas, which getStudentResurce refills before
 * handleMessage binds it. onCreateView must read the course entity from the host intent before
 * init runs.
 */
package com.cn.elnenix.room.activity.ketang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang.discuss.ForumBublishActivity;
import com.cn.elnenix.room.activity.mainpage.CourseDialogActivity;
import com.cn.elnenix.room.adapter.ForumAdapter;
import com.cn.elnenix.room.adapter.KeTangBookAdapter;
import com.cn.elnenix.room.adapter.SimpleTreeAdapter;
import com.cn.elnenix.room.adapter.StudentCourseAdapter;
import com.cn.elnenix.room.entity.CommentPublishEvent;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.entity.KeTangBookListEntity;
import com.cn.elnenix.room.entity.KnowledgeEntity;
import com.cn.elnenix.room.entity.RespKnowledgeList;
import com.cn.elnenix.room.entity.RespbookList;
import com.cn.elnenix.room.entity.StudentTaskListEntity;
import com.cn.elnenix.room.net.meditor.CourseMeditor;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.util.StringUtil;
import com.cn.elnenix.room.webview.NewWebViewActivity;
import com.cn.elnenix.room.widget.bean.Bean;
import com.cn.elnenix.room.widget.bean.Node;
import com.cn.elnenix.room.widget.bean.TreeListViewAdapter;
import com.cn.elnenix.room.widget.list.TaskPullRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂-我的课程详情
 */
public class CourseFragemnt extends BaseFragment implements
        TaskPullRefreshListView.TaskPullRefreshListener, View.OnClickListener {
    /**
     * Tab strip backed by StudentCourseAdapter. Its item index selects the view: 0 shows tasks, 1
     * shows the resource tree, and any other index shows the description and books.
     */
    private RecyclerView recyclerCourse;
    private TreeListViewAdapter mAdapter;
    /**
     * Static, so every instance of this fragment shares one list. getStudentResurce clears and
     * refills it, and the tree adapter and its click handler both index into it.
     */
    public static List<Bean> mDatas = new ArrayList<>();
    private TextView txtcourseDescription,txtprofessionPlanning,txtprofessionAnalysis;
    private LinearLayout layoutText,myCollect;
    private LinearLayout layoutBanner,layoutKTBook;
    private LinearLayout.LayoutParams paramsBanner;
    private ListView listStudentTree;
    private View conentView;
    /**
     * Message code sent after mDatas is refilled. handleMessage rebuilds the tree adapter when it
     * receives it.
     */
    public static int COURSE = 10010;
    public static int STUDENT_SOURSE = 10011;
    private CourseResourseEntity courseResourseEntity;
    private TaskPullRefreshListView lvForum;
    private ForumAdapter forumAdapter;
    private ImageView btnForum;
    private KeTangBookAdapter ketangBookAdapter;
    private RelativeLayout layoutSelectKEBCourse;
    private StudentCourseAdapter studentCourseAdapter;
    private CourseMeditor courseMeditor;
    private TaskPullRefreshListView listKeTangBook;
    private RelativeLayout rvKnowledge;
    private CourseDialogActivity courseDialogActivity;
    private List<KnowledgeEntity> ltKnowledgeList = new ArrayList<>();
    private List<String> knowledgeNameData = new ArrayList<>();
    private TextView txtKnowLedge;
    private List<StudentTaskListEntity> listStudentTask = new ArrayList<>();
    private List<StudentTaskListEntity> listStudentTaskAll = new ArrayList<>();
    private List<KeTangBookListEntity> ltKeTangBook = new ArrayList<>();
    /**
     * Paging values are kept as text, and onLoadMore parses pageNo and totalPages with
     * Integer.parseInt, so both must hold decimal digits. knowLedgeId stays null until a tag is
     * picked in the knowledge dialog.
     */
    private String courseId = "",sInfo = "",pageNo="1",pageSize="20",totalPages="1",knowLedgeId;
    /**
     * 1-based page for book requests. Page 1 makes handleMessage replace the book adapter, and any
     * later page appends to it.
     */
    private int pageBookNo = 1,totalBookPage;
    /**
     * Starts empty, so refresh, load more and the floating button do nothing until tab 0 or the
     * description tab is chosen. Tab 1 leaves it unchanged.
     */
    private String sBtnTag = "";
    /**
     * Rebuilt on each video click together with mKeyList, so index i in both lists refers to the
     * same sibling video entry.
     */
    private List<String> mUrlList = new ArrayList<String>();
    private List<String> mKeyList = new ArrayList<String>();
    private String TAG = "CourseFragemnt";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_course;
    }



    /**
     * Every message posted to mUIHandler arrives here, both this class's own COURSE and 10012
     * sends and CourseMeditor results. The loading view is hidden first in every case.
     */
    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        if (msg.what == COURSE) {
            try {
                // A new adapter is built on each COURSE message, over listStudentTree and the
                // current contents of mDatas.
                mAdapter = new SimpleTreeAdapter(listStudentTree, context, mDatas,
                        0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes react to clicks; inner nodes are left to the adapter.
                        if (node.isLeaf()) {
                            //树上的行号换成 mDatas 中的下标
                            for (int i = 0; i < mDatas.size(); i++) {
                                // If several entries match, the last one wins. If none matches,
                                // position keeps the visible row number, and the type "5" check
                                // below then indexes mDatas with it.
                                if (mDatas.get(i).getId().equals(node.getId())) {
                                    position = i;
                                }
                            }
                            //点击就播放
                            if (!TextUtils.isEmpty(node.getFileType())) {
                                // fileType "0" opens VideoActivity, "2" opens PdfActivity and "3"
                                // opens NewWebViewActivity. Any other non-empty type only shows a
                                // toast.
                                if (node.getFileType().equals("0")) {
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
                                        String id = node.getId();
                                        mUrlList.clear();
                                        mKeyList.clear();
                                        // Builds the playlist. It finds the clicked entry, takes
                                        // its pId, and gathers every entry sharing that pId with
                                        // fileType "0", in mDatas order. Example: clicked B under
                                        // parent P, with entries A(P,"0"), B(P,"0"), C(P,"2") and
                                        // D(Q,"0"), gives URLs and keys [A, B].
                                        for (int i = 0; i < mDatas.size(); i++) {
                                            String mid = mDatas.get(i).getId();
                                            if(id.equals(mid)){
                                                String pid = mDatas.get(i).getpId();
                                                for (int j = 0; j < mDatas.size(); j++) {
                                                    String mpid = mDatas.get(j).getpId();
                                                    if(pid.equals(mpid)){
                                                        if(mDatas.get(j).getFileType().equals("0")){
                                                            mUrlList.add(mDatas.get(j).getFileUrl());
                                                            mKeyList.add(mDatas.get(j).getId());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        Bundle bundle = new Bundle();
                                        // The casts hold because both lists are ArrayLists, which
                                        // are Serializable.
                                        bundle.putSerializable("mUrlList", (Serializable) mUrlList);
                                        bundle.putSerializable("mKeyList", (Serializable) mKeyList);

                                        Intent intent = new Intent(context, VideoActivity.class);
                                        intent.putExtra("url", node.getFileUrl());
                                        // The url comes from the tapped node, while the id comes
                                        // from mDatas at the remapped position.
                                        intent.putExtra("id", mDatas.get(position).getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }
                                } else if (node.getFileType().equals("2")) {
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
                                        Intent intent = new Intent(context, PdfActivity.class);
                                        intent.putExtra("url", node.getFileUrl());
                                        intent.putExtra("title", node.getName());
                                        intent.putExtra("suffix", node.getFileSuffix());
                                        intent.putExtra("courseId", courseId);
                                        // knowLedgeId may still be null here if no knowledge tag
                                        // was chosen on the description tab.
                                        intent.putExtra("knowLedgeId", knowLedgeId);
                                        intent.putExtra("id", node.getId());
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }

                                } else if(node.getFileType().equals("3")) {
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
                                        Intent intent = new Intent(context,
                                                NewWebViewActivity.class);
                                        intent.putExtra("title",node.getName());
                                        intent.putExtra("url",node.getFileUrl());
                                        intent.putExtra("courseId", courseId);
                                        intent.putExtra("knowLedgeId", knowLedgeId);
                                        intent.putExtra("id", node.getId());
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            }
                            // Checked for every leaf, whether or not a file branch above already
                            // ran. An entry of type "5" opens its form URL in NewWebViewActivity,
                            // titled with its training content.
                            if (mDatas.get(position).getType().equals("5")) {
                                Intent intent = new Intent(context, NewWebViewActivity.class);
                                intent.putExtra("title", mDatas.get(position).getTrainingContent());
                                intent.putExtra("url", mDatas.get(position).getFormUrl());
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("id", mDatas.get(position).getId());
                                startActivity(intent);

                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while building the adapter is only printed, and the list is then
                // bound to whatever mAdapter holds.
                e.printStackTrace();
            }
            listStudentTree.setAdapter(mAdapter);
        } else if (msg.what != 10012) {
            switch (msg.what) {
                case CourseMeditor.KEY_KONWLEDGE_LIST:
                    // The instanceof check skips payloads of any other type. knowledgeNameData is
                    // rebuilt in the same order as ltKnowledgeList, so one dialog position indexes
                    // both lists.
                    if (msg.obj instanceof RespKnowledgeList) {
                        ltKnowledgeList = ((RespKnowledgeList) msg.obj).data;
                        knowledgeNameData.clear();
                        for (KnowledgeEntity knowledge : ltKnowledgeList) {
                            knowledgeNameData.add(knowledge.tagLabel);
                        }
                    }
                    break;
                case CourseMeditor.KEY_BOOK_LIST:
                    if (msg.obj instanceof RespbookList) {
                        // Page 1 gets a fresh adapter, which drops earlier results. Later pages
                        // append to the current adapter.
                        if (pageBookNo == 1) {
                            ketangBookAdapter = new KeTangBookAdapter(context);
                            listKeTangBook.setAdapter(ketangBookAdapter);
                        }
                        ketangBookAdapter.addAllDataAndNorify(((RespbookList) msg.obj).data);
                    }
                    // Called whether or not the payload was a book list, so the list's load-more
                    // state always resets.
                    listKeTangBook.onLoadMoreComplete();
                    break;
                case CourseMeditor.KEY_BOOK_LIST_E:
                    listKeTangBook.onLoadMoreComplete();
                    // Shows the error payload's text, so msg.obj must be non-null.
                    showToast(msg.obj.toString());
                    break;
                case CourseMeditor.KEY_KONWLEDGE_LIST_E:
                    showToast(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls. The lines below still run on every
        // call, creating a new CourseMeditor and running init again.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container,
                    savedInstanceState);
        }
        courseMeditor = new CourseMeditor(getActivity(), mUIHandler);
        // The host activity's intent must carry a CourseResourseEntity under
        // CourseActivity.KEY_TITLE. Without it, the entity is null and the next line throws.
        courseResourseEntity = (CourseResourseEntity) getActivity().getIntent()
                .getSerializableExtra(CourseActivity.KEY_TITLE);
        courseId = courseResourseEntity.courseId;
        sInfo = courseResourseEntity.introduction;
        //设置参数
        initView();
        //初始化控件
        init(conentView);
        // initView must run before init, because init applies the paramsBanner it builds.
        return conentView;
    }

    private void init(View view) {
        layoutBanner = (LinearLayout) view.findViewById(R.id.layout_banner);
        // Sizes the banner from paramsBanner: full window width and three fifths of it in height.
        layoutBanner.setLayoutParams(paramsBanner);

        recyclerCourse = (RecyclerView) view.findViewById(R.id.listview_exchange);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCourse.setLayoutManager(linearLayoutManager);
        recyclerCourse.setFocusable(false);
        listStudentTree = (ListView) view.findViewById(R.id.id_tree);
        listStudentTree.setFocusable(false);

        txtcourseDescription = (TextView) view.findViewById(R.id.txt_coursedescription);
        txtprofessionPlanning = (TextView) view.findViewById(R.id.txt_professionplanning);
        txtprofessionAnalysis = (TextView) view.findViewById(R.id.txt_professionanalysis);
        layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
        // Registration lets onEvent receive CommentPublishEvent. onDestroy undoes it.
        registEventBus();

        lvForum = (TaskPullRefreshListView) view.findViewById(R.id.list_forum);
        lvForum.setFocusable(false);
        // Both pull lists report to this fragment, so onRefresh and onLoadMore tell them apart by
        // sBtnTag, not by which list fired.
        lvForum.TaskPullRefreshListener(this);
        lvForum.setCanLoadMore(true);
        lvForum.setCanRefresh(true);

        btnForum = (ImageView) view.findViewById(R.id.btn_forum);
        btnForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag "1" opens ForumBublishActivity with the course id, and tag "2" opens
                // AddKeTangBookActivity. Any other tag does nothing.
                if(sBtnTag.equals("1")){
                    Intent intent = new Intent(getActivity(), ForumBublishActivity.class);
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                } else if(sBtnTag.equals("2")){

                    Intent intent = new Intent(getActivity(), AddKeTangBookActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutSelectKEBCourse = (RelativeLayout)  view.findViewById(R.id.layout_course);
        layoutKTBook = (LinearLayout)  view.findViewById(R.id.layout_book);
        txtKnowLedge = (TextView) view.findViewById(R.id.txt_knowledge_name);

        rvKnowledge = (RelativeLayout)view.findViewById(R.id.rv_knowledge);
        myCollect = (LinearLayout)view.findViewById(R.id.ll_my_collect);
        rvKnowledge.setOnClickListener(this);
        myCollect.setOnClickListener(this);

        listKeTangBook = (TaskPullRefreshListView) view.findViewById(R.id.list_ketangbook);
        listKeTangBook.setFocusable(false);
        listKeTangBook.TaskPullRefreshListener(this);
        listKeTangBook.setCanLoadMore(true);
        listKeTangBook.setCanRefresh(true);


        studentCourseAdapter = new StudentCourseAdapter(context);
        recyclerCourse.setAdapter(studentCourseAdapter);//添加适配器


        // The tree is the initial view, loaded at start only when the course id is non-empty.
        if(!TextUtils.isEmpty(courseId)){
            listStudentTree.setVisibility(View.VISIBLE);
            showActivityLoadingView();
            getStudentResurce();
        }

        studentCourseAdapter.setOnItemClickListener(new StudentCourseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int data) {
                // data is the index of the tapped tab in the strip.
                if (data == 0) {
                    layoutText.setVisibility(View.GONE);
                    layoutKTBook.setVisibility(View.GONE);
                    listStudentTree.setVisibility(View.GONE);
                    lvForum.setVisibility(View.VISIBLE);
                    lvForum.setFocusable(false);
                    btnForum.setVisibility(View.VISIBLE);
                    layoutKTBook.setVisibility(View.GONE);
                    layoutSelectKEBCourse.setVisibility(View.GONE);

                    // Switching to this tab always restarts task paging at page 1.
                    sBtnTag = "1";
                    pageNo = "1";
                    getStudentTsskList(courseId);
                } else if (data == 1) {
                    layoutText.setVisibility(View.GONE);
                    layoutKTBook.setVisibility(View.GONE);
                    listStudentTree.setVisibility(View.VISIBLE);
                    lvForum.setVisibility(View.GONE);
                    btnForum.setVisibility(View.GONE);
                    layoutKTBook.setVisibility(View.GONE);
                    layoutSelectKEBCourse.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(courseId)){
                        showActivityLoadingView();
                        getStudentResurce();
                    }
                } else  {

                    // Any index other than 0 or 1 shows the description panel and the book area.
                    layoutText.setVisibility(View.GONE);
                    listStudentTree.setVisibility(View.GONE);
                    lvForum.setVisibility(View.GONE);
                    btnForum.setVisibility(View.GONE);

                    layoutSelectKEBCourse.setVisibility(View.VISIBLE);
                    layoutKTBook.setVisibility(View.VISIBLE);

                    // Each HTML field passes through StringUtil.nullString before Html.fromHtml
                    // renders it as styled text.
                    txtcourseDescription.setText(Html.fromHtml(StringUtil.nullString(courseResourseEntity.courseDescription)));
                    txtprofessionPlanning.setText(Html.fromHtml(StringUtil.nullString(courseResourseEntity.professionPlanning)));
                    txtprofessionAnalysis.setText(Html.fromHtml(StringUtil.nullString(courseResourseEntity.professionAnalysis)));
                    // Only the knowledge tags are fetched here. Books load after a tag is picked
                    // in the dialog, or on refresh.
                    getKnowledge();
                    sBtnTag = "2";
                }
            }

        });

    }

    /**
     * 获取学生任务列表
     * @param courdeId
     */
    private void getStudentTsskList(String courdeId) {
        // The query is built by JsonParamUtil from the course id, user id and current pageNo. It
        // passes through DESUtil.encode with ApiConst.DES_KEY and then paraRep, and is appended to
        // the endpoint URL.
        showActivityLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_STUDENT_TASK_LIST + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getStudentTaskList(courdeId,manager.getUserId(),pageNo))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response body goes through DESUtil.decode with the same key before JSON
                // parsing.
                String des = DESUtil.decode(ApiConst.DES_KEY, response);

                try {
                    // objectData, code, msg and arrayObjectData are not declared in this class, so
                    // they are inherited fields that other callbacks can also write.
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();

                    // "00" is the success code. Any other code resets paging and disables load
                    // more until onRefresh turns it back on.
                    if (code.equals("00")) {
                        // Stored as the upper bound that onLoadMore compares the next page
                        // against.
                        totalPages = objectData.get("totalPages").toString();
                        arrayObjectData = objectData.getJSONArray("data");
                        if (listStudentTask != null) {
                           // Each response replaces the whole list with the parsed page; it does
                           // not append.
                           listStudentTask = JSON.parseArray(arrayObjectData.toString(), StudentTaskListEntity.class);
                        }
                        mUIHandler.sendEmptyMessage(10012);

                    } else {
                        pageNo = "1";
                        lvForum.setCanLoadMore(false);
                        listStudentTask.clear();
                        mUIHandler.sendEmptyMessage(10012);
                        showToast(msg);
                        hideActivityLoadingView();
                    }

                } catch (JSONException e) {
                    // If the decoded text is not valid JSON, the exception is printed and no
                    // message is sent.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();
            }
        });
        // Ten-second timeout, zero retries, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);

    }
    /**
     * 获取课程目录
     */
    private void getStudentResurce() {
        // The tree is requested by the entity's taskId, not by courseId.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConst.GET_STUDNET_THREE + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getStuentThree(courseResourseEntity.taskId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    objectData = new JSONObject(DESUtil.decode(ApiConst.DES_KEY, response));
                    if (objectData.get("code").toString().equals("00")) {
                        // mDatas is cleared only on success, so a failed response leaves the
                        // previous tree in place.
                        mDatas.clear();
                        mDatas.addAll(JSON.parseArray(objectData.getJSONArray("data").toString(), Bean.class));
                        // Binding is handed to handleMessage, which also hides the loading view.
                        mUIHandler.sendEmptyMessage(COURSE);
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    private void getBookList(String knowLedge) {
        // Offline, only a toast is shown and no request is made. Results come back to
        // handleMessage as KEY_BOOK_LIST or KEY_BOOK_LIST_E.
        if(NetSetting.isConn(getActivity())){
            // The page goes as text, with the fixed pageSize of "20" and the chosen knowledge tag
            // id.
            courseMeditor.getBookList(courseId, manager.getUserInfo().studentId,knowLedge,String.valueOf(pageBookNo),pageSize);
        } else {
            showToast(R.string.check_net_setting);
        }
    }

    private void getKnowledge() {
        if(NetSetting.isConn(getActivity())){
            // Results come back to handleMessage as KEY_KONWLEDGE_LIST or KEY_KONWLEDGE_LIST_E.
            courseMeditor.getKnowledgeList(courseId,manager.getUserInfo().studentId);
        } else {
            showToast(R.string.check_net_setting);
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh reloads page 1 of whichever paged view sBtnTag marks.
        if(sBtnTag.equals("1")){
            pageNo = "1";
            if (!TextUtils.isEmpty(courseId)) {
                getStudentTsskList(courseId);
            }
            // Turns load more back on after an end-of-list or a failed response turned it off.
            lvForum.setCanLoadMore(true);
        } else if(sBtnTag.equals("2")){
            pageBookNo =1;
            getBookList(knowLedgeId);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if(sBtnTag.equals("1")){
            // Example: pageNo "2" with totalPages "3" gives page 3, which is at most 3, so page 3
            // is requested. The next call gives 4, which is above 3, so loading stops with the
            // "all loaded" toast.
            int page = Integer.parseInt(pageNo);
            page++;
            if(page<=(Integer.parseInt(totalPages))) {
                pageNo = String.valueOf(page);
                if (!TextUtils.isEmpty(courseId)) {
                    getStudentTsskList(courseId);
                }
            } else {
                lvForum.onLoadMoreComplete();
                lvForum.setCanLoadMore(false);
                lvForum.setCanRefresh(true);
                showToast("已经加载全部");
            }
        } else if(sBtnTag.equals("2")){

            // pageBookNo is raised before the request. Because it is no longer 1, handleMessage
            // appends the result to the current adapter.
            pageBookNo++;
            getBookList(knowLedgeId);
        }

    }

    /**
     * 发表评论回调
     * @param event
     */
    @Subscribe
    public void onEvent(CommentPublishEvent event) {
        // After a publish event, the first task page is reloaded, whichever tab is showing.
        if (event != null && !TextUtils.isEmpty(courseId)) {
            pageNo = "1";
            getStudentTsskList(courseId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus before the base class tears down.
        unregistEventBus();
        super.onDestroy();
    }

    private void initView() {
        // Integer division happens before the multiply. Example: a width of 1080 gives 1080/5 =
        // 216, and 216*3 = 648 px of height.
        paramsBanner = new LinearLayout.LayoutParams(Constants.WINDOW_WIDHT
                , (Constants.WINDOW_WIDHT / 5) * 3);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_collect:
                // The collect entry only shows a toast.
                showToast("我的收藏");
                break;
            case R.id.rv_knowledge:
                // The dialog lists knowledgeNameData. A pick sets the label and tag id, then
                // reloads books from page 1, which replaces the adapter.
                courseDialogActivity = new CourseDialogActivity(getActivity(),new CourseDialogActivity.ClickOnItem() {
                    @Override
                    public void ClickOnItem(View view, int position) {
                        txtKnowLedge.setText(knowledgeNameData.get(position));
                        // Relies on ltKnowledgeList and knowledgeNameData having the same order
                        // and size, as handleMessage builds them together.
                        knowLedgeId = ltKnowledgeList.get(position).knowledgeTagid;
                        pageBookNo = 1;
                        getBookList(knowLedgeId);
                        courseDialogActivity.dismiss();
                    }
                }, knowledgeNameData);
                courseDialogActivity.show();
                break;
            default:
                break;
        }

    }
}
