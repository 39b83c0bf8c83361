/*
 * Shows one exam's questions as swipeable pages, lets the student collect or uncollect the current
 * question, and submits every answer. onCreate binds the views and sends a DES-encoded GET for the
 * exam detail; the decoded reply is parsed with Gson into the static questionList, and an OK
 * message posted to mUIHandler then builds the pager adapter and the answer-card numbers. The
 * answer-card popup opens from the bottom bar or when the user drags past the last page, and it
 * moves the pager to a chosen question, as do type 1 MessageEvents from EventBus. Commit walks
 * questionList, turns each question's stored answer into JSON and sends it encoded; the static
 * list survives system recreation and is cleared only when the Activity finishes.
 */
package com.cn.elnenix.room.activity.check;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.check.bean.ExamInfoBean;
import com.cn.elnenix.room.newAnswer.NoScrollGridView;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfoActivity extends BaseActivity implements View.OnClickListener {
    // DES key shared with the server
    private static final String DES_KEY = "YOUR_DES_KEY";

    private String examId;
    private ExamInfoBean examInfoBean;
    /**
     * Static, so the answers held in its question beans outlive a recreated instance; it stays
     * null until the first successful detail reply and is reset to null in onDestroy only when the
     * Activity is finishing.
     */
    public static List<ExamInfoBean.DataBean.QuestionListBean> questionList;
    private ViewPager viewPager;
    private ExamItemAdapter examItemAdapter;
    private TextView tv_commit;
    private RelativeLayout rvNodata;
    private LinearLayout mAnswerbuttom;
    private RelativeLayout rv_answer;
    private RelativeLayout rv_collect;
    private TextView txtCollect;
    private ImageView imageCollect;
    private ExamAnswerAdapter answerCardAdapter;
    private NoScrollGridView gridView;
    /**
     * True only while the user drags the pager, so onPageScrolled reacts to a finger swipe past
     * the last page and not to settling or setCurrentItem scrolls.
     */
    private boolean isPress;
    private boolean isOpen;
    private View contentView;
    private PopupWindow popuWindow;
    /**
     * Question id of the page on screen: set to the first question when the exam loads and updated
     * in onPageSelected; both collect requests send it and add it to or remove it from
     * collectedIds.
     */
    private String mQuesId;
    private int index;
    private TextView tv_desc;
    private TextView answer_commit;
    private int count;
    /**
     * Answer-card labels 1..n built by initGridData; null until the exam has loaded, which onClick
     * uses to decide whether the card can be shown.
     */
    private int[] mIds;
    private HashMap<Integer, String> hashMap;
    private HashSet<String> collectedIds = new HashSet<>();// 本次收藏过的题目，翻页时据此显示收藏图标

    /**
     * Copied from the detail reply: "1" blocks a second submission, null means no exam data has
     * arrived, and any other value allows commit.
     */
    private String isSumbit;
    private boolean recreated;// 屏幕转动等由系统重建

    @Override
    public void handleMessage(Message msg) {
        // Runs on mUIHandler; getCheckDetail posts OK only after questionList is set and
        // non-empty, so the adapter is created with its final page count.
        hideLoadingView();
        switch (msg.what) {
            case OK:
                hideLoadingView();
                examItemAdapter = new ExamItemAdapter(getSupportFragmentManager(), questionList.size());
                viewPager.setAdapter(examItemAdapter);
                // Builds mIds, which the answer card needs before it can be opened.
                initGridData();
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exam_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examId = getIntent().getStringExtra("examId");
        // A non-null bundle means the system rebuilt this Activity, and the detail reply then
        // keeps the static questionList instead of replacing it.
        recreated = savedInstanceState != null;
        initData();
        getCheckDetail(examId);
        // The subscriber is sticky, so a MessageEvent posted before this call is delivered as soon
        // as registration happens.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        viewPager = (ViewPager) findViewById(R.id.vp_exam_info);
        mAnswerbuttom = (LinearLayout) findViewById(R.id.ll_answer_buttom);
        mAnswerbuttom.setVisibility(View.VISIBLE);
        rvNodata = (RelativeLayout) findViewById(R.id.rv_nodata);
        rv_answer = (RelativeLayout) findViewById(R.id.rv_answer);
        rv_collect = (RelativeLayout) findViewById(R.id.rv_collect);
        txtCollect = (TextView) findViewById(R.id.txt_collect);
        imageCollect = (ImageView) findViewById(R.id.image_collect);
        mAnswerbuttom = (LinearLayout) findViewById(R.id.ll_answer_buttom);
        tv_commit = (TextView) findViewById(R.id.tv_answer_commit);
        tv_commit.setOnClickListener(this);
        rv_collect.setOnClickListener(this);
        rv_answer.setOnClickListener(this);
        //设置viewPager滚动到最后一个
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Matches when the last page is shown, the user is dragging and the offset stays
                // at 0 pixels, which is an attempt to swipe past the last question; that opens the
                // answer card.
                if (position == (questionList.size()) - 1) {
                    if (isPress) {
                        if (positionOffsetPixels == 0) {
                            if (!isOpen) {
                                initPopuWindow(mAnswerbuttom);
                            }
                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                mQuesId = questionList.get(index).getQuestionId();
                // One collect icon serves every page, so its state is redrawn from collectedIds
                // each time a page is selected.
                imageCollect.setImageResource(collectedIds.contains(mQuesId) ? R.drawable.collect_sel : R.drawable.collect);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isPress = true;
                } else {
                    isPress = false;
                }
            }
        });
    }

    /**
     * 获取考试详情
     */
    private void getCheckDetail(String examId) {
        // The plain request parameters are DES-encoded with the shared key and passed through
        // paraRep before being appended to the URL; the reply is decoded with the same key.
        String detail = JsonParamUtil.getStudentCheckDetail(manager.getUserId(), examId);
        String miDetail = DESUtil.encode(DES_KEY, detail);
        String url = ApiConst.STUDNET_CHECK_DETAIL + paraRep(miDetail);
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                Log.e("TAG--des", des);
                examInfoBean = new Gson().fromJson(des, ExamInfoBean.class);
                // "00" is the success code checked in every reply handled here.
                if (examInfoBean.getCode().equals("00")) {
                    isSumbit = examInfoBean.getData().getIsSumbit();
                    // A fresh launch always takes the server's list; after recreation an existing
                    // list is kept so answers already entered are not replaced.
                    if (!recreated || questionList == null) {// 重建时留着本场已作的答案
                        questionList = examInfoBean.getData().getQuestionList();
                    }
                    // Checks the reply's own list, not questionList; an empty exam shows the
                    // no-data view and hides the bottom bar and the commit button.
                    if (examInfoBean.getData().getQuestionList().size() == 0) {
                        rvNodata.setVisibility(View.VISIBLE);
                        mAnswerbuttom.setVisibility(View.GONE);
                        tv_commit.setVisibility(View.GONE);
                        hideLoadingView();
                    } else {
                        // Set here so collecting works on the first page before any onPageSelected
                        // call.
                        mQuesId = questionList.get(0).getQuestionId();
                        mUIHandler.sendEmptyMessage(OK);
                    }
                } else {
                    rvNodata.setVisibility(View.VISIBLE);
                    mAnswerbuttom.setVisibility(View.GONE);
                    tv_commit.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        // 10000 ms timeout, 0 retries and backoff multiplier 1.0: each request is tried once, and
        // the other requests here use the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ExamInfoActivity.this).add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_answer:
                if (mIds != null) {// 试卷取到之后才有答题卡
                    initPopuWindow(mAnswerbuttom);
                }
                break;
            case R.id.rv_collect:
                if (!TextUtils.isEmpty(mQuesId)) {
                    // getCurrent resolves a state drawable to the image shown; drawables loaded
                    // from the same resource share a ConstantState, so this tells whether the
                    // filled collect icon is showing. Example: the page shows collect, the states
                    // differ, and practiceCollect runs.
                    Drawable shownIcon = imageCollect.getDrawable().getCurrent();
                    Drawable collectedIcon = ContextCompat.getDrawable(ExamInfoActivity.this, R.drawable.collect_sel);
                    if (!shownIcon.getConstantState().equals(collectedIcon.getConstantState())) {
                        practiceCollect();
                    } else {
                        practiceCancelCollect();
                    }

                } else {
                    showToast(R.string.answer_collect_no);
                }
                break;
            case R.id.tv_answer_commit:
                // "1" from the server means the exam was already submitted, so only a toast is
                // shown.
                if ("1".equals(isSumbit)) {
                    showToast("已提交");
                } else if (isSumbit != null) {// 试卷还没取到（或没取到）时没有可提交的

                    JSONArray students = new JSONArray();
                    for (int i = 0; i < questionList.size(); i++) {
                        JSONObject student = new JSONObject();
                        try {
                            // examId is refreshed from the reply, so the commit uses the exam id
                            // the server returned.
                            examId = examInfoBean.getData().getExamId();
                            String questionId = questionList.get(i).getQuestionId();
                            // fillNum 0 means a single answer per question, sent with attachment
                            // fields; other values are treated as fill-in questions with one
                            // answer per blank.
                            if (questionList.get(i).getFillNum() == 0) {
                                try {
                                    JSONArray attachments = new JSONArray();
                                    // Attachments are read from fileName, fileType and fileUrl at
                                    // the same index, so the three lists must line up; two file
                                    // names give two objects in atUrl.
                                    if (questionList.get(i).getHasAt().equals("1")) {
                                        student.put("hasAt", "1");
                                        int size = questionList.get(i).getFileName().size();
                                        for (int j = 0; j < size; j++) {
                                            JSONObject attachment = new JSONObject();
                                            attachment.put("name", questionList.get(i).getFileName().get(j));
                                            attachment.put("type", questionList.get(i).getFileType().get(j));
                                            attachment.put("url", questionList.get(i).getFileUrl().get(j));
                                            Log.e("TAG----name", questionList.get(i).getFileName().get(j));
                                            attachments.put(attachment);
                                        }
                                        student.put("atUrl", attachments);
                                    } else {
                                        student.put("hasAt", "0");
                                        student.put("atUrl", "");
                                    }
                                } catch (NullPointerException e) {

                                }

                                // Each question object carries answer, questionId, hasAt and
                                // atUrl.
                                student.put("answer", questionList.get(i).getStudentAnswer());
                                student.put("questionId", questionId);
                                students.put(student);
                            } else {
                                // One object per blank with a 1-based fillNo: mFill ["x","y"]
                                // becomes [{"fillNo":1,"answer":"x"},{"fillNo":2,"answer":"y"}].
                                JSONArray answers = new JSONArray();
                                try {
                                    int size = questionList.get(i).getmFill().size();
                                    JSONObject studentBlank = new JSONObject();
                                    for (int j = 1; j < size + 1; j++) {
                                        JSONObject answer = new JSONObject();
                                        answer.put("fillNo", j);
                                        answer.put("answer", questionList.get(i).getmFill().get(j - 1));
                                        answers.put(answer);
                                    }
                                    studentBlank.put("answer", answers);
                                    studentBlank.put("questionId", questionId);
                                    studentBlank.put("hasAt", "0");
                                    studentBlank.put("atUrl", "");
                                    students.put(studentBlank);
                                } catch (NullPointerException e) {

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("TAG----aa", students.toString());
                    // The whole array is sent in a single request, one entry per question.
                    pushTest(students);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交考试答案
     */
    private void pushTest(Object answers) {
        // The answers travel in the encoded query string of a GET, like the detail request.
        String deDetail = JsonParamUtil.commitCheck(manager.getUserId(), examId, answers);
        String encode = DESUtil.encode(DES_KEY, deDetail);
        String url = ApiConst.COMMIT_STUDNET_CHECK_DETAIL + paraRep(encode);
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                // The page closes on any reply, including a non-"00" code; the toast and popup
                // handling below still run in this callback.
                finish();// 有了回复再关闭；网络失败时留在本页，答案还在，可以再提交
                String des = DESUtil.decode(DES_KEY, response);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // Both branches show the server's msg, close the answer card and return the
                    // pager to the first question.
                    if (code.equals("00")) {
                        showToast(msg);
                        if (popuWindow != null) {
                            popuWindow.dismiss();
                        }
                        viewPager.setCurrentItem(0);
                    } else {
                        showToast(msg);
                        if (popuWindow != null) {
                            popuWindow.dismiss();
                        }
                        viewPager.setCurrentItem(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
                // On a network error the Activity stays open and shows a generic server tip.
                showToast(R.string.server_tip_utils);
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ExamInfoActivity.this).add(stringRequest);
    }

    /**
     * 弹出窗口
     */
    private void initPopuWindow(View view) {
        // The popup and its grid are built on the first call only; later calls reuse them and just
        // show the window again.
        if (popuWindow == null) {
            contentView = LayoutInflater.from(ExamInfoActivity.this).inflate(R.layout.exam_answer_graid, null);
            gridView = (NoScrollGridView) contentView.findViewById(R.id.gridview);
            tv_desc = (TextView) contentView.findViewById(R.id.tv_description);
            answer_commit = (TextView) contentView.findViewById(R.id.tv_answer_commit);
            answer_commit.setOnClickListener(this);
            answerCardAdapter = new ExamAnswerAdapter(this, mIds, false);
            gridView.setAdapter(answerCardAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventBus.getDefault().post(new MessageEvent(position, 1));
                }
            });
            gridView.setNumColumns(4);
            tv_desc.setText("答题卡");
            // Tapping a number closes the card and moves the pager to that page; label i+1 sits at
            // grid position i, so tapping 3 opens page index 2.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    for (int i = 0; i < mIds.length; i++) {
                        if (position == i) {
                            popuWindow.dismiss();
                            viewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            popuWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popuWindow.setBackgroundDrawable(new ColorDrawable(0000000000));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the Activity window to 40% opacity while the card is shown; the dismiss listener
        // restores full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //设置点击 popuwindow外部时，popuwindow消失
        popuWindow.setOutsideTouchable(true);
        // 获取焦点
        popuWindow.setFocusable(true);
        // 设置位置及偏移量
        int[] location = new int[2];
        // Reads the anchor view's on-screen position; the card is placed at its left edge and
        // moved up by the popup's height.
        view.getLocationOnScreen(location);
        popuWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popuWindow.getHeight());
        popuWindow.update();
        //设置泡泡窗体消失监听
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 初始化gridview
     */
    private void initGridData() {
        // One label per question: three questions give mIds {1, 2, 3}.
        count = questionList.size();
        mIds = new int[count];
        for (int i = 0; i < count; i++) {
            mIds[i] = i + 1;
        }
    }

    /**
     * 收藏题目
     */
    private void practiceCollect() {
        showLoadingView();
        // Collect and uncollect send the same parameters and differ only in the endpoint.
        String detail = JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId);
        String miDetail = DESUtil.encode(DES_KEY, detail);
        String url = ApiConst.STUDNET_COLLECT + paraRep(miDetail);
        // POST, although the parameters are still carried in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                Log.e("TAG--", des + mQuesId);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        showToast("收藏成功");
                        // Recording the id keeps the filled icon when the user pages away and
                        // back.
                        collectedIds.add(mQuesId);
                        imageCollect.setImageResource(R.drawable.collect_sel);
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ExamInfoActivity.this).add(stringRequest);
    }

    /**
     * 取消收藏题目
     */
    private void practiceCancelCollect() {
        showLoadingView();
        String detail = JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId);
        String miDetail = DESUtil.encode(DES_KEY, detail);
        String url = ApiConst.STUDNET_CANCEL_COLLECT + paraRep(miDetail);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                Log.e("TAG--", des + mQuesId);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        showToast("取消收藏");
                        collectedIds.remove(mQuesId);
                        // The id is removed so onPageSelected shows the empty icon for this
                        // question from now on.
                        imageCollect.setImageResource(R.drawable.collect);
                    } else {
                        // On a failed uncollect the filled icon is set again, since the question
                        // is still collected.
                        imageCollect.setImageResource(R.drawable.collect_sel);
                        showToast(msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(ExamInfoActivity.this).add(stringRequest);
    }

    /**
     * Delivered on the main thread; type 1 moves the pager to the event's position and other types
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int position = event.getPosition();
        switch (event.getType()) {
            case 1:
                viewPager.setCurrentItem(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // isFinishing is false when the system destroys the Activity for a rotation, so the static
        // list is kept for the rebuilt instance; it is true only when the Activity is closing for
        // good.
        if (isFinishing()) {
            questionList = null;// 这场考核关了：之后重建的另一场不会留着它的题
        }
    }
}
