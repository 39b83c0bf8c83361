/*
 * Shows a paged list of notes for the course whose id comes from the host activity's intent,
 * filtered by a spinner and a favourites toggle that together set the `type` query value to 0, 1
 * or 2. `getNoteList` fetches one page with Volley. On a non-empty success it stores the rows and
 * page count, then posts OK so `handleMessage` swaps the adapter data. `getNoteLoadMoreList`
 * appends later pages. Tapping a row's collect control posts a form with OkHttp, and a "00" reply
 * sends message 1, which reloads from page 1. `currentPage`, `allPage`, `type` and `mData` are
 * shared by all these paths, and each filter change resets `currentPage` to 1 before fetching.
 */
package com.cn.elnenix.room.activity.ketang_.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang_.adapter.NoteListAdatper;
import com.cn.elnenix.room.activity.ketang_.bean.NoteListBean;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.MyDecoration;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteFragment extends BaseFragment {
    private View conentView;
    private String courseId;
    private RecyclerView rv_note;
    private RelativeLayout rl_collect;
    private ImageView iv;
    private RelativeLayout rvNodata;
    private Spinner spinner;
    private String url;
    private NoteListAdatper noteListAdatper;

    private List<NoteListBean.DataBean.OptionsBean> mData;
    /**
     * Delay in milliseconds before the load-more check runs, so each load-more shows the adapter's
     * loading footer for 2 seconds first.
     */
    private static final int delayMillis = 2000;//加载更多时间
    /**
     * Total page count from the last successful reply; load-more compares `currentPage` against it
     * to decide whether to stop.
     */
    private int allPage;//总页数
    /**
     * Sent as the type query value: 0 for all notes and 1 for own notes (both set by the spinner),
     * 2 for collected notes (set by the toggle).
     */
    private int type = 0;//全部笔记

    /**
     * 0 means the favourites toggle is off and shows the unfav icon; 1 means it is on.
     */
    private int imgType = 0;//收藏笔记图标变化
    /**
     * 1-based page number. Load-more increments it before requesting and decrements it on failure,
     * so it stays on the last page that actually loaded.
     */
    private int currentPage = 1;

    @Override
    public void handleMessage(Message msg) {
        hideActivityLoadingView();
        if (msg.what == OK) {
            //笔记列表
            noteListAdatper.setNewData(mData);
            hideActivityLoadingView();
        } else if (msg.what == 1) {
            currentPage = 1;//收藏后从第一页重新加载
            getNoteList(currentPage);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_note;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, but `initView` and `initData` still run on every
        // call, so listeners are attached again and page 1 is fetched again.
        if (conentView == null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // The course id comes from the host activity's intent and goes into every list URL; if the
        // extra is absent, string concatenation inserts the text "null".
        courseId = getActivity().getIntent().getStringExtra("courseId");
        initView(conentView);
        initData();
        return conentView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取笔记列表
        getNoteList(currentPage);
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        rl_collect = (RelativeLayout) view.findViewById(R.id.rl_collect);//收藏笔记
        iv = (ImageView) view.findViewById(R.id.iv_note_me);
        // The unfav icon matches the starting value 0 of `imgType`.
        iv.setImageResource(R.drawable.unfav_notes);//初始笔记图标
        //控件
        spinner = (Spinner) view.findViewById(R.id.note_spinner);
        List<String> list = new ArrayList<>();
        list.add("全部笔记");
        list.add("我的笔记");
        //适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Either choice overwrites `type`, including a 2 set by the favourites toggle. It
                // then reloads from page 1, which replaces the list rather than appending to it.
                switch (i) {
                    case 0://全部笔记
                        type = 0;
                        currentPage = 1;//换筛选后从第一页加载
                        getNoteList(currentPage);
                        break;
                    case 1://我的笔记
                        type = 1;
                        currentPage = 1;
                        getNoteList(currentPage);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rv_note = (RecyclerView) view.findViewById(R.id.rv_note);
        rv_note.setLayoutManager(new LinearLayoutManager(getActivity()));
        //笔记列表适配器
        noteListAdatper = new NoteListAdatper();
        rv_note.setAdapter(noteListAdatper);
        rv_note.addItemDecoration(new MyDecoration(getActivity(), 1));
        noteListAdatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up by adapter position. Its `hasCollect` flag picks the cancel
                // endpoint for an already collected note and the collect endpoint otherwise, so
                // each tap flips the state on the server.
                String id = noteListAdatper.getItem(position).getId();//笔记ID
                boolean hasCollect = noteListAdatper.getItem(position).isHasCollect();//是否收藏
                switch (view.getId()) {
                    case R.id.ll_note_collect://收藏笔记
                        if (hasCollect) {
                            //true-收藏
                            url = ApiConst.STUDENT_KONWLEDGE_ColACancel;
                        } else {
                            //false-未收藏
                            url = ApiConst.STUDENT_KONWLEDGE_ColA;
                        }
                        // The row is not updated here; the new state appears only after the
                        // success reply triggers the page-1 reload through message 1.
                        collect(id, url);
                        break;
                }
            }
        });
        //加载更多
        noteListAdatper.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rv_note.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with `allPage` 3 and `currentPage` 3 the adapter is told there
                        // is no more data. With `currentPage` 2 it becomes 3 and page 3 is
                        // requested.
                        if (currentPage >= allPage) {
                            noteListAdatper.loadMoreEnd();
                        } else {
                            currentPage++;
                            getNoteLoadMoreList(currentPage);
                        }
                    }
                }, delayMillis);
            }
        }, rv_note);
        //收藏的笔记列表
        rl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap switches to collected notes (type 2). The second returns to all
                // notes (type 0) whatever the spinner currently shows.
                if (imgType == 0) {
                    iv.setImageResource(R.drawable.fav_notes);
                    imgType = 1;
                    type = 2;
                    currentPage = 1;
                    getNoteList(currentPage);
                } else {
                    iv.setImageResource(R.drawable.unfav_notes);
                    imgType = 0;
                    type = 0;
                    currentPage = 1;
                    getNoteList(currentPage);
                }
            }
        });
    }

    /**
     * 收藏、取消收藏笔记
     */
    private void collect(String id, final String mUrl) {
        // Posts `studentId` and `courseNoteId` as multipart form fields to `mUrl`, using a new
        // `OkHttpClient` for each call.
        Map<String, String> params = new HashMap<String, String>();

        params.put("studentId", manager.getUserId());
        params.put("courseNoteId", id);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        //map里面是请求中所需要的key和value
        if (params != null) {
            for (String key : params.keySet()) {
                multipartBodyBuilder.addFormDataPart(key, params.get(key));
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(mUrl).post(requestBody).build();

        //新建一个Call对象
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs these callbacks off the main thread, which is why success is reported
        // through `mUIHandler` instead of touching the adapter directly.
        call.enqueue(new Callback() {
                         @Override
                         public void onFailure(Call call, final IOException e) {
                             // On failure the loading view is hidden and no message is sent, so
                             // the list keeps its old collect states.
                             hideActivityLoadingView();
                         }

                         @Override
                         public void onResponse(Call call, Response response) throws IOException {
                             try {
                                 // `objectData` and `code` are fields inherited from the base
                                 // class, shared with other requests. Only "00" triggers the
                                 // refresh; other codes and JSON errors leave the list unchanged.
                                 objectData = new JSONObject(response.body().string());
                                 code = objectData.get("code").toString();
                                 if (code.equals("00")) {
                                     mUIHandler.sendEmptyMessage(1);
                                 }
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                         }
                     }
        );
    }

    /**
     * 笔记列表接口
     */
    private void getNoteList(int currentPage) {
        // Requests the given page with the current `type`, user id and `courseId`. Volley delivers
        // the listener on the main thread, so the no-data view is changed here directly, while the
        // list itself is filled through the handler.
        showActivityLoadingView();
        // The no-data view is looked up on each call because this method's response handler is
        // where it is first needed.
        rvNodata = (RelativeLayout) conentView.findViewById(R.id.rv_nodata);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, ApiConst.STUDENT_BOOK_LIST + currentPage + "&&type=" + type + "&studentId=" + manager.getUserId() + "&courseId=" + courseId, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                NoteListBean noteListBean = gson.fromJson(response, NoteListBean.class);
                // A "00" reply with zero options is treated like a failure. Example: switching to
                // collected notes with none saved clears the adapter and shows the no-data view.
                if (noteListBean.getCode().equals("00") && noteListBean.getData().getOptions().size() > 0) {
                    mData = noteListBean.getData().getOptions();
                    allPage = noteListBean.getData().getAllPage();
                    mUIHandler.sendEmptyMessage(OK);
                    rvNodata.setVisibility(View.GONE);
                } else {
                    hideActivityLoadingView();
                    noteListAdatper.setNewData(null);
                    rvNodata.setVisibility(View.VISIBLE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the loading view; the current rows, `allPage` and
                // `currentPage` stay as they were.
                hideActivityLoadingView();
            }
        });
        // 10-second timeout, zero retries, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

    /**
     * 加载更多
     */
    private void getNoteLoadMoreList(int currentPage) {
        // Uses the same URL as `getNoteList` but appends the rows. The `currentPage` parameter
        // shadows the field, hence `NoteFragment.this.currentPage` for the rollback.
        showActivityLoadingView();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, ApiConst.STUDENT_BOOK_LIST + currentPage + "&&type=" + type + "&studentId=" + manager.getUserId() + "&courseId=" + courseId, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                NoteListBean noteListBean = gson.fromJson(response, NoteListBean.class);
                // Unlike the first-page request, an empty options list is accepted here and simply
                // adds nothing. `loadMoreComplete` lets the adapter ask for the next page again.
                if (noteListBean.getCode().equals("00")) {
                    mData = noteListBean.getData().getOptions();
                    allPage = noteListBean.getData().getAllPage();
                    noteListAdatper.addData(mData);
                    noteListAdatper.loadMoreComplete();
                } else {
                    NoteFragment.this.currentPage--;//这一页未加载，重试时再请求
                    noteListAdatper.loadMoreFail();
                }
                hideActivityLoadingView();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideActivityLoadingView();
                // Example: the field went from 2 to 3 before this request, and failure puts it
                // back to 2, so the next load-more asks for page 3 again.
                NoteFragment.this.currentPage--;
                noteListAdatper.loadMoreFail();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(context).add(stringRequest);
    }

}
