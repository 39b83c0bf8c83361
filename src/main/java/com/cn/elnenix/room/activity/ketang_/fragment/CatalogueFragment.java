/*
 * Shows a course's catalogue as an expandable tree and opens the resource the user picks.
 * onCreateView reads courseId and taskId from the host activity's intent. When taskId is present,
 * getStudentResurce sends a DES-encoded GET request, decodes the reply and fills the static mDatas
 * list. A non-empty result posts COURSE to mUIHandler, and handleMessage then builds the tree
 * adapter over mDatas and sends each leaf click, by file type, to the video, PDF or web view
 * screen. mUrlList and mKeyList are refilled on each video click so the player receives the videos
 * that share the clicked item's parent.
 */
package com.cn.elnenix.room.activity.ketang_.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang.PdfActivity;
import com.cn.elnenix.room.activity.ketang.VideoActivity;
import com.cn.elnenix.room.adapter.SimpleTreeAdapter;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.webview.NewWebViewActivity;
import com.cn.elnenix.room.widget.bean.Bean;
import com.cn.elnenix.room.widget.bean.Node;
import com.cn.elnenix.room.widget.bean.TreeListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 目录fragmen
 */

public class CatalogueFragment extends BaseFragment {
    // 请求参数和响应的 DES 密钥
    private static final String DES_KEY = "YOUR_DES_KEY";
    /**
     * Message code posted to mUIHandler after a non-empty catalogue arrives; handleMessage builds
     * the tree only for this value.
     */
    public static int COURSE = 10010;
    private TreeListViewAdapter mAdapter;
    /**
     * Static, so one list is shared by every instance and outlives the fragment. Each successful
     * response clears and refills it, and both the tree adapter and the click lookups read from
     * it.
     */
    public static List<Bean> mDatas = new ArrayList<>();
    /**
     * Refilled on each video click with the URLs of the clicked item's video siblings, in mDatas
     * order; mKeyList holds their ids at matching positions.
     */
    private List<String> mUrlList = new ArrayList<>(); // 视频url集合
    private List<String> mKeyList = new ArrayList<>();
    private ListView listView;
    private View conentView;
    private String courseId;
    private String taskId;
    /**
     * Last list parsed from the response; its size decides between building the tree and showing
     * the no-data view.
     */
    private List<Bean> data;
    private RelativeLayout rvNodata;

    /**
     * Hides the loading view for any message, then for COURSE builds a new adapter over mDatas, so
     * the tree reflects the latest response.
     */
    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        if (msg.what == COURSE) {
            try {
                mAdapter = new SimpleTreeAdapter<Bean>(listView, context, mDatas, 0);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Only leaf nodes are handled here; clicks on branch nodes do nothing in
                        // this listener.
                        if (node.isLeaf()) {//判断是否有子节点,有图标并且不为空就是有子集点
                            if (!TextUtils.isEmpty(node.getFileType())) {
                                // File type "0" is video, "2" PDF and "3" HTML5; any other
                                // non-empty type only shows the no-data toast.
                                if (node.getFileType().equals("0")) {//视频
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
//                                      点击获取地址加到集合中
                                        mUrlList.clear();
                                        mKeyList.clear();
                                        // Finds the clicked node in mDatas, then collects every
                                        // entry with the same pId and file type "0". For entries a
                                        // (video), b (PDF) and c (video) under one parent,
                                        // clicking c gives mUrlList [a's URL, c's URL] and
                                        // mKeyList ["a", "c"].
                                        String id = node.getId();
                                        for (int i = 0; i < mDatas.size(); i++) {
                                            String mid = mDatas.get(i).getId();
                                            if (id.equals(mid)) {
                                                String pid = mDatas.get(i).getpId();
                                                for (int j = 0; j < mDatas.size(); j++) {
                                                    String mpid = mDatas.get(j).getpId();
                                                    if (pid.equals(mpid) && "0".equals(mDatas.get(j).getFileType())) {
                                                        mUrlList.add(mDatas.get(j).getFileUrl());
                                                        mKeyList.add(mDatas.get(j).getId());
                                                    }
                                                }
                                            }
                                        }

//                                      bundle 传递集合的值
                                        Bundle bundle = new Bundle();
                                        // The lists are cast to Serializable so they can go into
                                        // the Bundle; VideoActivity receives them along with the
                                        // clicked URL and id as separate extras.
                                        bundle.putSerializable("mUrlList", (Serializable) mUrlList);
                                        bundle.putSerializable("mKeyList", (Serializable) mKeyList);
                                        Intent intent = new Intent(context, VideoActivity.class);
                                        intent.putExtra("url", node.getFileUrl());
                                        intent.putExtra("id", node.getId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }

                                } else if (node.getFileType().equals("2")) { // PDF
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
//                                  跳转PDF
                                        Intent intent = new Intent(context, PdfActivity.class);
                                        intent.putExtra("url", node.getFileUrl());
                                        intent.putExtra("title", node.getName());
                                        intent.putExtra("suffix", node.getFileSuffix());
                                        intent.putExtra("courseId", courseId);
                                        intent.putExtra("id", node.getId());
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }
                                } else if (node.getFileType().equals("3")) {//跳转HTML5
                                    if (!TextUtils.isEmpty(node.getFileUrl())) {
                                        // HTML5 content opens in the web view with the node's own
                                        // file URL.
                                        Intent intent = new Intent(context, NewWebViewActivity.class);
                                        intent.putExtra("title", node.getName());
                                        intent.putExtra("url", node.getFileUrl());
                                        intent.putExtra("courseId", courseId);
                                        intent.putExtra("id", node.getId());
                                        startActivity(intent);
                                    } else {
                                        showToast("暂无数据");
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            } else {

//                              如果filetype 为空就跳转作业
                                Log.e("TAG----cloud", String.valueOf(node.getFormUrl()));
                                Log.e("TAG----cloud2", node.getId());
                                String trainingContent = null;
                                String name = null;
//                                根据元素Id 获取TrainingContent
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (mDatas.get(i).id.equals(node.getId())) {
                                        trainingContent = mDatas.get(i).getTrainingContent();
                                        name = mDatas.get(i).getName();
                                    }
                                }
                                Log.e("TAG----cloud2", String.valueOf(trainingContent));


                                Intent intent = new Intent(context, NewWebViewActivity.class);
                                intent.putExtra("titleContent", trainingContent);
                                intent.putExtra("url", node.getFormUrl());
                                intent.putExtra("title", name);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("id", node.getId());
                                startActivity(intent);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try block, so the list gets whatever mAdapter holds at this point.
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.framgnet_catalogue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so the layout is inflated only once
        // per fragment instance.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
//      在一个容器中去操作控件,开始会没有父控件,从第二个隐藏的界面加载出来就有了父控件，要先从父控件中释放出来,再添加才不会报错
        ViewGroup parent = (ViewGroup) conentView.getParent();
        if (parent != null) {
            parent.removeView(conentView);
        }

        // The ids are read from the host activity's intent on every view creation, so init fetches
        // the catalogue again each time the view is rebuilt.
        courseId = getActivity().getIntent().getStringExtra("courseId");
        taskId = getActivity().getIntent().getStringExtra("taskId");
        init(conentView);
        return conentView;
    }

    private void init(View view) {
        listView = (ListView) view.findViewById(R.id.id_tree);
        // Without a task id no request is made and the list stays empty.
        if (!TextUtils.isEmpty(taskId)) {
            getStudentResurce(taskId);
            Log.e("taskId", taskId);
        }

    }

    //    学生获取课程节点和作业节点
    @SuppressWarnings("deprecation")
    private void getStudentResurce(String taskId) {
        // The parameter JSON for taskId is DES-encoded with DES_KEY and passed through paraRep
        // before it is appended to the endpoint.
        String path = ApiConst.GET_STUDNET_THREE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStuentThree(taskId)));
        Log.e("目录", ApiConst.GET_STUDNET_THREE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getStuentThree(taskId))));
        showActivityLoadingView();
        // Looked up here because the response handler toggles this view.
        rvNodata = (RelativeLayout) conentView.findViewById(R.id.rv_nodata);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, path,
                new Response.Listener<String>() {
                    //请求成功
                    @Override
                    public void onResponse(String response) {
                        hideActivityLoadingView();
                        // The reply body is DES-encoded with the same key, so it is decoded before
                        // JSON parsing.
                        String des = DESUtil.decode(DES_KEY, response);
                        Log.e("目录", des);
                        try {
                            objectData = new JSONObject(des);
                            code = objectData.get("code").toString();
                            msg = objectData.get("msg").toString();
                            // Only code "00" is handled; any other code leaves the list and the
                            // no-data view unchanged, and only the loading view is hidden.
                            if (code.equals("00")) {
                                if (mDatas == null) {
                                    mDatas = new ArrayList<>();
                                }
                                // Cleared before the new items are added, so repeated loads do not
                                // duplicate entries.
                                mDatas.clear();
                                arrayObjectData = objectData.getJSONArray("data");
                                data = JSON.parseArray(arrayObjectData.toString(), Bean.class);
                                mDatas.addAll(data);
                                if (data.size()>0){
                                    // The tree is built in handleMessage through mUIHandler, not
                                    // directly here.
                                    mUIHandler.sendEmptyMessage(COURSE);
                                }else {
                                    // An empty list shows the no-data view and no adapter is
                                    // built.
                                    rvNodata.setVisibility(View.VISIBLE);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            //请求失败
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the loading indicator is hidden; no message is posted
                // and nothing is retried.
                hideActivityLoadingView();
            }
        });
        // A ten-second timeout with zero retries, so a slow request fails once and is not sent
        // again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,//默认超时时间，应设置一个稍微大点儿的
                0,//默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }
}
