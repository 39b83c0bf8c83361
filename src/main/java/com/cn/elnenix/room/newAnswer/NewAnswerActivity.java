/*
 * Runs a question-answering screen. It builds an encrypted GET URL from the mode, course and
 * question type in the launching intent, then decrypts the reply and parses it into the shared
 * static question list. Each question in that list becomes one ViewPager page. Changing page
 * updates the shared index, the current question id and the collect button. An answer-card popup
 * lists question numbers and jumps the pager. Collect, cancel-collect and wrong-book delete
 * requests post to the server and, in collect and wrong-book modes, reload the list. MessageEvents
 * move the pager or toggle the bottom bar and submit button; EventBus registration in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.cn.elnenix.room.newAnswer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.cn.elnenix.room.newAnswer.adapter.ItemAdapter;
import com.cn.elnenix.room.newAnswer.adapter.MyAdapter;
import com.cn.elnenix.room.newAnswer.base.BaseBean;
import com.cn.elnenix.room.newAnswer.base.BaseEntity;
import com.cn.elnenix.room.newAnswer.bean.BaseSmartTestBean;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.cn.elnenix.room.util.DESUtil;
import cn.com.dalbeno.hunanproutils.util.dialog.IOSDialogUtils;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能：智能答题的主界面
 * */
public class NewAnswerActivity extends BaseActivity implements View.OnClickListener {
    //请求参数与返回数据的DES密钥
    private static final String DES_KEY = "YOUR_DES_KEY";
    private View contentView;
    private PopupWindow popuWindow;
    private NoScrollGridView gridView;
    private TextView tv_desc;
    private TextView tv_commit, answer_commit;
    private ViewPager mViewPager;
    private RelativeLayout rv_answer;
    private RelativeLayout rv_collect;
    private TextView txtCollect;
    private String url;
    public boolean isShow;//是否提交过答案，默认为false未提交过  true已提交
    /**
     * Set by event type 3 and cleared by type 4, so type 4 only restores the bottom bar after a
     * type 3 has hidden it.
     */
    private boolean isOpen;
    /**
     * True only while the pager's scroll state is 1 (dragging); onPageScrolled uses it to tell a
     * user swipe from a programmatic page change.
     */
    private boolean isPress;  //是否正在拖动
    private boolean isViewPagerOpen;
    private LinearLayout ll_include;

    private String mCourseId;
    public static String mQuestionType; //题型
    /**
     * Id of the question on the current page; the collect, cancel-collect and delete-wrong
     * requests send it, and onClick refuses to act while it is empty.
     */
    private String mQuesId;
    private String examId;

    private String collectFlag;
    private BaseSmartTestBean smartTestBean;
    private ImageView imageCollect;
    private RelativeLayout rvNodata;
    /**
     * Replaced by each successful load; index, mIds and count all describe this same list and must
     * be recomputed whenever it changes. Public static, so other classes can read it without a
     * reference to this activity.
     */
    public static List<BaseSmartTestBean.DataBean> data = new ArrayList<>();
    /**
     * Reset to 0 when a new list arrives and set from onPageSelected; showCollectState and
     * setCollectFlag read and write the item at this position.
     */
    public static int index = 0;//当前所在题目的位置
    private LinearLayout mAnswerbuttom;
    private ItemAdapter itemAdapter;
    /**
     * onCreate replaces these static lists with fresh empty ones, so entries from an earlier
     * launch don't carry over.
     */
    public static List<BaseEntity> mPractice = new ArrayList<>();
    public static List<BaseBean> mBaseBean = new ArrayList<>();
    /**
     * Mode read from the "type" extra; the branches below treat "1" as practice, "2" as collect,
     * "3" as wrong book and "4" as exam.
     */
    public static String mModelType;
    /**
     * Page number sent with the wrong-book request; it starts at 1 and grows by one each time the
     * user drags past the last page.
     */
    private int pagNo = 1;

    public boolean isShow() {
        return isShow;
    }

    /**
     * Event type 2 calls this with true; after that, the submit click only shows a toast.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Holds 1..count after initMidsData runs; the answer-card grid is built from this array.
     */
    public static int[] mIds; //题号数组
    public static int count;//题目数量


    /**
     * Receives OK once loadData has parsed a non-empty list. It restarts at the first question,
     * refreshes the collect button outside exam mode and attaches a new adapter so the pager shows
     * the new list.
     */
    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        switch (msg.what) {
            case OK:
                index = 0;//新的题目列表从第一题开始
                if (!mModelType.equals("4")) {//非 考试模式：收藏按钮按第一题显示
                    showCollectState();
                }
                // A new adapter sized to the list's current length, rather than a refresh of the
                // old one, so the page count always matches the list just loaded.
                itemAdapter = new ItemAdapter(getSupportFragmentManager(), data.size());
                mViewPager.setAdapter(itemAdapter);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics survive between launches of this activity, so they are reset before anything
        // reads them.
        mPractice = new ArrayList<>();
        mBaseBean = new ArrayList<>();

        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("courseid");
        // initView and initData both call equals on this value, so a launch without a "type" extra
        // throws there.
        mModelType = intent.getStringExtra("type"); //模式类型 练习 收藏 随机等
        mQuestionType = intent.getStringExtra("question_type"); //题型  单选  多选等
        examId = getIntent().getStringExtra("examId");
        initView();
        initData();
        // Subscribed methods run on the main thread (ThreadMode.MAIN), so onMessageEvent may touch
        // views directly.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the views and wires their click listeners. It sets the collect button for non-exam
     * modes and installs the page listener that keeps index and mQuesId in step with the visible
     * page.
     */
    private void initView() {
        rv_answer = (RelativeLayout) findViewById(R.id.rv_answer);
        rv_collect = (RelativeLayout) findViewById(R.id.rv_collect);
        txtCollect = (TextView) findViewById(R.id.txt_collect);
        imageCollect = (ImageView) findViewById(R.id.image_collect);
        mAnswerbuttom = (LinearLayout) findViewById(R.id.ll_answer_buttom);
        tv_commit = (TextView) findViewById(R.id.tv_answer_commit);
        ll_include = (LinearLayout) findViewById(R.id.ll_include);
        tv_commit.setOnClickListener(this);
        // Runs before any load finishes; handleMessage calls showCollectState again once the list
        // has arrived.
        if (!mModelType.equals("4")) {//非 考试模式
            cheackCollect();
            showCollectState();
        }
        mAnswerbuttom.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //判断是否到了最后一页
                if (position == data.size() - 1 && isPress && positionOffsetPixels == 0 && !isViewPagerOpen) {
                    pagNo += 1;
                    initPopuWindow(ll_include);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // index and mQuesId change together here, so a collect tap always targets the
                // question on screen.
                index = position;//记录当前处于第几页
                mQuesId = data.get(index).getId();//每道题的ID，用于收藏/取消收藏
                if (!mModelType.equals("4")) {//非 考试模式
                    cheackCollect();
                    showCollectState();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Value 1 is ViewPager.SCROLL_STATE_DRAGGING; idle (0) and settling (2) both clear
                // the flag.
                if (state == 1) {
                    isPress = true;
                } else {
                    isPress = false;
                }
            }
        });
        rv_answer.setOnClickListener(this);
        rv_collect.setOnClickListener(this);
    }

    /**
     * 根据模式设置收藏按钮的显示
     */

    private void cheackCollect() {
        //收藏/错题本模式不需要先判断用户是否收藏了，直接显示“取消收藏”
        if (mModelType.equals("2")) {
            //收藏
            imageCollect.setImageResource(R.drawable.collect_sel);
            txtCollect.setText(getString(R.string.cancel_collect_quest));
        } else if (mModelType.equals("3")) {
            //错题本
            imageCollect.setImageResource(R.drawable.collect_sel);
            txtCollect.setText(getString(R.string.dele_wrong_quest));
        }
    }

    /**
     * Each mode's URL is an endpoint followed by paraRep of the DES-encoded JSON parameters.
     * Collect always asks for page 1, wrong book asks for page pagNo, and exam passes course then
     * user.
     */
    private void initData() {
        if (mModelType.equals("2")) {
            //收藏
            url = ApiConst.STUDNET_COLLECT_QUESTION + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getcollectQuestion(manager.getUserId(), mCourseId, mQuestionType, 1)));
        } else if (mModelType.equals("1")) {
            //练习
            url = ApiConst.STUDNET_PRACTICE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getQuestion(manager.getUserId(), mCourseId, mQuestionType)));
        } else if (mModelType.equals("3")) {
            //错题本
            url = ApiConst.STUDNET_WRONG + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getcollectQuestion(manager.getUserId(), mCourseId, mQuestionType, pagNo)));
        } else if (mModelType.equals("4")) {
            //考试
            url = ApiConst.RANDOM_EXAM + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getRandomExam(mCourseId, manager.getUserId())));
        } else if (mModelType.equals("6")) {

        }
        // url stays in the field so that practiceCancelCollect and practiceDelWrong can reload the
        // same list.
        loadData(url, false);
    }

    /**
     * Fetches and parses a question list, then either shows the no-data view or hands off to
     * handleMessage through mUIHandler; delete is true only for the reloads that follow removing
     * the current question.
     */
    private void loadData(String url, final boolean delete) {
        showLoadingView();
        rvNodata = (RelativeLayout) findViewById(R.id.rv_nodata);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(DES_KEY, response);
                Log.e("TAG---DES", des);
                Gson gson = new Gson();
                smartTestBean = gson.fromJson(des, BaseSmartTestBean.class);
                if (data.size() > 0) {
                    if (delete) {//删除当前这条
                        data.remove(index);
                    }
                }
                // The parsed list replaces data outright, and the question numbers are rebuilt
                // from it at once, before the response code is checked.
                data = smartTestBean.getData();//将数据解析出来，刷新ViewPager
                initMidsData();//生成题号数据
                // Only "00" counts as success; any other code shows the server's msg and the
                // no-data view.
                if (smartTestBean.getCode().equals("00")) {
                    if (smartTestBean.getData().size() == 0) {
                        rvNodata.setVisibility(View.VISIBLE);
                        mAnswerbuttom.setVisibility(View.GONE);
                        tv_commit.setVisibility(View.GONE);
                        hideLoadingView();
                    } else {
                        // Matches handleMessage, which resets index to 0, so the first question is
                        // the one that is selected.
                        mQuesId = data.get(0).getId();
                        mUIHandler.sendEmptyMessage(OK);
                    }
                } else {
                    showToast(smartTestBean.getMsg());
                    rvNodata.setVisibility(View.VISIBLE);
                    mAnswerbuttom.setVisibility(View.GONE);
                    tv_commit.setVisibility(View.GONE);
                    hideLoadingView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only clears the loading view; the previous list and pages stay
                // as they were.
                hideLoadingView();
            }
        });
        // 10-second timeout, zero retries and a backoff multiplier of 1, so each request is tried
        // once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Event types: 1 jumps to a position, 2 marks answers submitted and returns to the first
     * question, 3 hides the bottom bar, 4 restores it if type 3 hid it, and 5 shows or hides the
     * bar and submit button based on event.isShow().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int position = event.getPosition();
        switch (event.getType()) {
            case 1:
                mViewPager.setCurrentItem(position);
                break;
            case 2:
                setShow(true);
                tv_commit.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                break;
            case 3:
                mAnswerbuttom.setVisibility(View.GONE);
                isOpen = true;
                break;
            case 4:
                if (isOpen) {
                    mAnswerbuttom.setVisibility(View.VISIBLE);
                    isOpen = false;
                }
                break;
            case 5:
                if (!event.isShow()) {
                    mAnswerbuttom.setVisibility(View.GONE);
                    tv_commit.setVisibility(View.GONE);
                } else {
                    mAnswerbuttom.setVisibility(View.VISIBLE);
                    // Once submitted, the submit button stays hidden even when the bar comes back.
                    if (!isShow) {
                        tv_commit.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Handles the answer-card button, the collect toggle and submit. The answer card's own commit
     * view uses the same id and this listener, so it also reaches the submit case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_answer:
                initPopuWindow(ll_include);
                break;
            case R.id.rv_collect:
                if (!TextUtils.isEmpty(mQuesId)) {
                    // The icon itself is the collect state: anything other than collect_sel means
                    // not collected, so the tap collects; otherwise the tap cancels or deletes,
                    // depending on mode.
                    if (!imageCollect.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(this, R.drawable.collect_sel).getConstantState())) {
                        //判断是否收藏：未收藏--[收藏]
                        practiceCollect();
                    } else {//判断是否收藏：已收藏--[取消收藏]
                        // Collect mode cancels and reloads so the question leaves the list.
                        // Wrong-book mode deletes. Other modes cancel and only flip the button.
                        if (mModelType.equals("2")) {
                            //收藏
                            practiceCancelCollect(true);
                        } else if (mModelType.equals("3")) {
                            //错题本：取消收藏接口--都是删除
                            practiceDelWrong();
                        } else {
                            practiceCancelCollect(false);
                        }
                    }

                } else {
                    showToast(R.string.answer_collect_no);
                }
                break;
            case R.id.tv_answer_commit://提交
                if (isShow) {
                    showToast("已提交过");
                    return;
                }
                if (popuWindow != null) {
                    popuWindow.dismiss();
                }
                Intent intent = new Intent(this, ResultReportActivity.class);
                intent.putExtra("title", mQuestionType);
                // Request code 1 is the code onActivityResult checks for when returning with a
                // chosen question.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 接收传回来的值，跳转到对应的题目
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the parameter data is the result Intent and shadows the static question list.
        // Result code 2 carries a position, defaulting to 0, and the pager jumps to it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            int position = data.getIntExtra("position", 0);
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 收藏
     */
    private void practiceCollect() {
        // Posts a collect request for mQuesId. On code "00" it flips the button to collected and
        // records "1" on the current item.
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_COLLECT + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                Log.e("TAG--", des + mQuesId);
                try {
                    // objectData, code and msg are inherited from BaseActivity and reused by each
                    // response handler here, so their values belong to whichever response arrived
                    // last.
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        showToast("收藏成功");
                        txtCollect.setText("取消收藏");
                        // Writing the flag into the list item lets showCollectState show the right
                        // state when the user leaves this page and comes back.
                        setCollectFlag("1");
                        imageCollect.setImageResource(R.drawable.collect_sel);
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    /**
     * 取消收藏
     */
    private void practiceCancelCollect(final boolean request) {
        // With request true (collect mode) a successful cancel reloads the list after 300 ms; with
        // false it just marks the current item "0" and resets the button.
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_CANCEL_COLLECT + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        if (request) {
                            //刷新移除当前数据否则不显示
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData(url, true);
                                }
                            }, 300);
                        } else {
                            setCollectFlag("0");
                            txtCollect.setText("收藏");
                            imageCollect.setImageResource(R.drawable.collect);
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    /**
     * 错题本：取消收藏接口--都是删除
     */
    private void practiceDelWrong() {
        // Deletes the current question from the wrong book and reloads after 300 ms. Unlike the
        // other requests, it shows no loading view of its own.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_DELETE_WRONG + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(DES_KEY, response);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        //刷新移除当前数据否则不显示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData(url, true);
                            }
                        }, 300);
                    } else {
                        // A failed delete keeps the icon on collect_sel, so the button still
                        // offers deletion.
                        imageCollect.setImageResource(R.drawable.collect_sel);
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingView();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Back shows a confirm dialog and returns false without calling super, so the default back
     * handling never runs; the activity closes only when the dialog's confirm callback calls
     * finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuper;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IOSDialogUtils.showIOSDialog(this, new IOSDialogUtils.OnClickIOSDialog() {
                @Override
                public void whatTodoWhenClick() {
                    finish();
                }
            }, "确认要退出练习吗？");
            isSuper = false;
        } else {
            isSuper = super.onKeyDown(keyCode, event);
        }
        return isSuper;
    }

    /**
     * 判断当前试题是否已经收藏：试题返回会有 [收藏标识 1为已收藏]
     */
    private void showCollectState() {
        //错题本、收藏本默认显示“取消收藏”，其他都是判断收藏标识
        if (!mModelType.equals("2") && !mModelType.equals("3")) {
            // Collect and wrong-book modes skip this, since cheackCollect already set their fixed
            // button text. In other modes collectFlag "1" means collected. With an empty list,
            // collectFlag keeps its previous value; if that is null, equals throws and the catch
            // leaves the button unchanged.
            if (data != null && data.size() > 0) {
                collectFlag = data.get(index).getCollectFlag();
            }
            try {
                if (collectFlag.equals("1")) {
                    //判断是否收藏过成功：已收藏
                    imageCollect.setImageResource(R.drawable.collect_sel);
                    txtCollect.setText(getString(R.string.cancel_collect_quest));
                } else {
                    //判断是否收藏过成功：未收藏
                    imageCollect.setImageResource(R.drawable.collect);
                    txtCollect.setText("收藏");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改item bean中的[collectFlag]数值--[1为已收藏]
     */
    private void setCollectFlag(String collect) {
        // Changes the flag on the item at index in the shared list, so the pages and
        // showCollectState see it without a reload.
        BaseSmartTestBean.DataBean dataBean = data.get(index);
        dataBean.setCollectFlag(collect);
        data.set(index, dataBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Mode 0 is Context.MODE_PRIVATE. The "right" preferences are emptied each time this
        // screen is destroyed.
        SharedPreferences.Editor edit = getSharedPreferences("right", 0).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Builds the answer card once and reuses it afterwards. Each call dims the window to 40% and
     * shows the card relative to ll_include; dismissing it restores full brightness.
     */
    private void initPopuWindow(View ll_include) {
        if (popuWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pager_item_scantron, null);
            gridView = (NoScrollGridView) contentView.findViewById(R.id.gridview);
            tv_desc = (TextView) contentView.findViewById(R.id.tv_description);
            answer_commit = (TextView) contentView.findViewById(R.id.tv_answer_commit);
            answer_commit.setOnClickListener(this);
            // The adapter receives the mIds array that exists when the popup is first built, since
            // later calls skip this block.
            gridView.setAdapter(new MyAdapter(this, mIds, true));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventBus.getDefault().post(new MessageEvent(position, 1));
                }
            });
            // Header and column count follow the question type: 4 columns by default, 2 for type
            // "2", and 1 for type "4". Types other than "1" through "5" keep the "答题卡" header.
            String type = mQuestionType;
            gridView.setNumColumns(4);
            tv_desc.setText("答题卡");
            if (type.equals("1")) {
                tv_desc.setText("单项选择");
            } else if (type.equals("2")) {
                tv_desc.setText("多项选择");
                gridView.setNumColumns(2);
            } else if (type.equals("3")) {
                tv_desc.setText("判断题");
            } else if (type.equals("4")) {
                tv_desc.setText("填空题");
                gridView.setNumColumns(1);
            } else if (type.equals("5")) {
                tv_desc.setText("简答题");
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Checks each index against the tapped position; on a match it closes the card
                    // and moves the pager to that question.
                    for (int i = 0; i < mIds.length; i++) {
                        if (position == i) {
                            popuWindow.dismiss();
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a background drawable set, touches outside can dismiss the popup; 0x000000 has zero
        // alpha, so the background is fully transparent.
        popuWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        int[] location = new int[2];
        ll_include.getLocationOnScreen(location);
        // Gravity 0 with screen coordinates: x is ll_include's left edge, and y is its top minus
        // popuWindow.getHeight(), which returns the height given to the constructor.
        popuWindow.showAtLocation(ll_include, 0, location[0], location[1] - popuWindow.getHeight());
        popuWindow.update();
        // The listener is set again on every show and undoes the 0.4 alpha set above.
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 初始化题号数组
     */
    private void initMidsData() {
        // Numbers questions from 1. For example, 3 questions give {1, 2, 3}, and an empty list
        // gives an empty array with count 0.
        count = data.size();
        mIds = new int[count];
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                mIds[i] = i + 1;//题号从1开始
            }
        }
    }

}
