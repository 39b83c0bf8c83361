/*
 * Scores a finished practice set by comparing each question's myAnswer in NewAnswerActivity.data
 * with its answer, showing the percentage right in a circular progress view and as a grade, and
 * listing the question numbers in a grid. The ids of wrongly answered questions are joined with
 * commas and, unless the set is fill-in or short-answer, sent DES-encoded over Volley to the
 * wrong-question endpoint. A server reply with code "00" shows the server's message through the UI
 * handler. Tapping a number returns that position with result code 2 and finishes; both the tap
 * and onDestroy post MessageEvent(0, 2), which question fragments treat as a signal to reveal
 * their answers.
 */
package com.cn.elnenix.room.newAnswer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.newAnswer.adapter.MyAdapter;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.view.CircleNumberProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultReportActivity extends BaseActivity {

    private TextView tv_title;
    private TextView grade;
    private NoScrollGridView gv;//回答的答案
    private List<String> myAnswerlist = new ArrayList<>();
    private List<String> answerlist = new ArrayList<>();
    /**
     * These static values are set when the class loads and reset in onCreate, so they always match
     * the data of the current run.
     */
    public static int count = NewAnswerActivity.data.size();
    public static int[] mIds = new int[count];
    private CircleNumberProgress circleNumberProgress;
    private List<String> circlelist = new ArrayList<>();
    /**
     * The number of questions, used as the denominator of the score.
     */
    private int size;
    private String questionType;
    private String mMsg;
    /**
     * Collects the ids of wrongly answered questions, comma-separated, for addWrong.
     */
    private StringBuilder stringBuilder;

    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        switch (msg.what) {
            // OK is sent only after the server answers with code "00"; mMsg then holds the
            // server's message.
            case OK:
                showToast(mMsg);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_result_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be set before initView, because initData fills mIds and the grid adapter
        // reads it.
        count = NewAnswerActivity.data.size();
        mIds = new int[count];
        // setTitle and addWrong call equals on this value, so the "title" extra must be present.
        questionType = getIntent().getStringExtra("title");
        initView();
        initNavigationBack(R.string.answer_card);
    }

    private void initView() {
        stringBuilder = new StringBuilder();
        circleNumberProgress = (CircleNumberProgress) findViewById(R.id.cnp_citcleNumberProgress);
        tv_title = (TextView) findViewById(R.id.txt_title);
        grade = (TextView) findViewById(R.id.txt_grade);
        gv = (NoScrollGridView) findViewById(R.id.rd_radio_select);
        setTitle();
        // Runs after setTitle so that addWrong, which initData may start, sees questionType.
        initData();
        gv.setAdapter(new MyAdapter(this, mIds, false));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(2, intent);
                finish();
                // The position is returned through the result first; the event then tells the
                // question fragments to show their answers.
                EventBus.getDefault().post(new MessageEvent(0, 2));
            }
        });

        final Float rightSize = (float) circlelist.size();
        // For example, 7 right out of 10 gives 0.7, so progress 70 and grade "70"; 2 of 3 gives
        // progress 66 because of the int cast, but grade 67 because of rounding; with no questions
        // 0/0 is NaN, and both become 0.
        final Float right = rightSize / size;
        //设置进度
        circleNumberProgress.setProgress((int) (right * 100));

        grade.setText(Math.round(right * 100) + "");


    }

    private void addWrong() {//答错添加错题本
        // Fill-in and short-answer sets only show a toast and are never sent.
        if (questionType.equals("4") || questionType.equals("5")) {//如果是填空题简答题就不添加
            showToast("填空简答题不做评分");
        } else {
            showLoadingView();
            // The request carries the student id and the joined wrong ids as JSON, DES-encoded
            // with ApiConst.DES_KEY and passed through paraRep.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.STUDNET_ADD_WRONG + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserInfo().studentId, stringBuilder.toString()))),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String des = DESUtil.decode(ApiConst.DES_KEY, response);
                            try {
                                // The id list is cleared as soon as any reply arrives, before it
                                // is parsed.
                                stringBuilder.setLength(0);
                                objectData = new JSONObject(des);
                                code = objectData.get("code").toString();
                                mMsg = objectData.get("msg").toString();
                                if (code.equals("00")) {//添加成功
                                    mUIHandler.sendEmptyMessage(OK);
                                    hideLoadingView();
                                } else {
                                    showToast(mMsg);
                                    hideLoadingView();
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

            // A 10-second timeout with no retries, so a slow server ends in onErrorResponse, which
            // only hides the loading view.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0F));
            RequestQueueUtil.getRequestQueue(this).add(stringRequest);
        }


    }

    private void setTitle() {//设置标题
        if (questionType.equals("1")) {
            tv_title.setText("单项选择");
        } else if (questionType.equals("2")) {
            gv.setNumColumns(2);
            tv_title.setText("多项选择");
        } else if (questionType.equals("3")) {
            tv_title.setText("判断题");
        } else if (questionType.equals("4")) {
            gv.setNumColumns(1);
            tv_title.setText("填空题");
        } else if (questionType.equals("5")) {
            gv.setNumColumns(1);
            tv_title.setText("简答题");
        } else {
            tv_title.setText("模拟考试");
        }
    }

    @Override
    protected void onDestroy() {//发送事件
        super.onDestroy();
        EventBus.getDefault().post(new MessageEvent(0, 2));
    }

    private void initData() {
        for (int i = 0; i < count; i++) {
            // Question numbers start at 1; for example, 3 questions give {1, 2, 3}.
            mIds[i] = i + 1;
        }
        size = NewAnswerActivity.data.size();
        for (int i = 0; i < size; i++) {
            String myAnswer = NewAnswerActivity.data.get(i).getMyAnswer();//获取我的作答后的结果
            myAnswerlist.add(myAnswer);

            //获取的是Answer’:‘0’,判断题
            if (NewAnswerActivity.data.get(i).getType().equals("3")) {
                try {
                    String answer = NewAnswerActivity.data.get(i).getAnswer();//获取答案
                    if (answer.equals("0")) {
                        answerlist.add("错");
                    } else if (answer.equals("1")) {
                        answerlist.add("对");
                    }
                } catch (NullPointerException e) {
                    // A null answer throws on equals and is stored as a single space, which no
                    // recorded answer of 对 or 错 equals.
                    answerlist.add(" ");//抛异常就添加空格
                }
            } else {
                String answer = NewAnswerActivity.data.get(i).getAnswer();//获取答案
                answerlist.add(answer);
            }


            if (myAnswerlist.size() != 0 || answerlist.size() != 0) {
                try {
                    // The comparison is exact string equality, so a multiple-choice answer must
                    // match the "A,C" format byte for byte; a null myAnswer throws here and is
                    // caught, so an unanswered question is counted neither as right nor as wrong.
                    if (myAnswerlist.get(i).equals(answerlist.get(i))) {
                        circlelist.add(String.valueOf(i));
                    } else {
                        String id = NewAnswerActivity.data.get(i).getId();//获取错误题目的id
                        stringBuilder.append(id).append(",");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }

        // Drops the trailing comma, so "12,15," becomes "12,15"; if no answer was wrong, nothing
        // is sent.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            addWrong();
        }
    }


}
