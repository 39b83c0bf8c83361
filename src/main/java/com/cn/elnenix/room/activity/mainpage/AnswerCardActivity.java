/*
 * Builds an answer card from the practice list passed in the "answerCard" extra. It scores each
 * objective question out of 100, collects the ids of wrongly answered ones and shows one numbered
 * cell per question in a grid. If any answers are wrong, their ids are joined and sent,
 * DES-encoded, to the add-wrong endpoint. Whether the "type" extra is present, and the "card_type"
 * value, choose the adapter and whether the score banner appears. Tapping a cell or pressing back
 * ends the screen with RESULT_OK and returns `card_type`, plus the tapped position for a cell.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.AnswerCardAdapter;
import com.cn.elnenix.room.adapter.RadioSelectAdapter;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.entity.RadioSelectEntity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListCompareUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.view.CircleNumberProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerCardActivity extends BaseActivity {

    /**
     * Replaced in `onCreate` by the list from the intent; its order defines the question numbers
     * and grid positions.
     */
    private List<PracticeEntity> ltPractice = new ArrayList<PracticeEntity>();//客观题数据集合

    private List<RadioSelectEntity> ltAnswerCard = new ArrayList<RadioSelectEntity>();//答题卡数据集合

    public static final String KEY = "answerCard";

    private TextView txtTitle;
    private AnswerCardAdapter answerCardAdapter;
    private GridView gridSelect;
    private RadioSelectAdapter radioSelectAdapter;

    private CircleNumberProgress circleNumberProgress;

    /**
     * Running score kept as a float and rounded only when shown.
     */
    private float grade;
    private TextView txtGrade;
    private FrameLayout frameLayout;

    /**
     * Comma-separated ids built in `onCreate`; the trailing comma is trimmed before the upload.
     */
    private String mQuesId = "";//错题id
    /**
     * Read from the "card_type" extra and echoed back in every result intent.
     */
    private String mCardType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.answer_card);
        ltPractice = (List<PracticeEntity>) getIntent().getSerializableExtra(KEY);
        mCardType = getIntent().getStringExtra("card_type");
        txtTitle = (TextView) findViewById(R.id.txt_title);
        gridSelect = (GridView) findViewById(R.id.rd_radio_select);
        circleNumberProgress = (CircleNumberProgress) findViewById(R.id.cnp_citcleNumberProgress);
        txtGrade = (TextView) findViewById(R.id.txt_grade);
        frameLayout = (FrameLayout) findViewById(R.id.frag_banner);
        if (!ListUtil.isEmpty(ltPractice)) {
            // Each question is worth an equal share of 100. Example: 8 questions give 12.5 each,
            // and 6 correct gives 75. With 3 questions each is about 33.33, so 3 correct gives
            // about 100.
            float gradeOne = 100f / ltPractice.size();
            for (int i = 0; i < ltPractice.size(); i++) {
                RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                radioSelectEntity.answerNum = i + 1 + "";
                radioSelectEntity.radioAnswer = ltPractice.get(i).myAnswer;
                radioSelectEntity.radioRightAnswer = ltPractice.get(i).answer;
                radioSelectEntity.type = ltPractice.get(i).type;
                radioSelectEntity.ltMultiSleAnswer = ltPractice.get(i).multiSelMyAnser;
                radioSelectEntity.id = ltPractice.get(i).id;

                // Single answer: plain string comparison. An unanswered question (empty answer) is
                // neither scored nor recorded as wrong.
                if (radioSelectEntity.type.equals("1")) {
                    if (!TextUtils.isEmpty(radioSelectEntity.radioAnswer)) {
                        if (radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {
                            grade += gradeOne;
                        } else {
                            mQuesId += radioSelectEntity.id + ",";
                        }
                    }
                }

                // Multiple answer: the right-answer string is split by `ListCompareUtil` into the
                // entity's list and compared with `List.equals`, which needs the same elements in
                // the same order. A question with an empty own-answer list is skipped.
                if (radioSelectEntity.type.equals("2")) {
                    if (!ListUtil.isEmpty(radioSelectEntity.ltMultiSleAnswer)) {
                        String[] mMultiSelRightAnswer = ListCompareUtil.getIstance().convertStrToArray(ltPractice.get(i).answer);
                        for (int j = 0; j < mMultiSelRightAnswer.length; j++) {
                            radioSelectEntity.ltMultiSleRightAnswer.add(mMultiSelRightAnswer[j]);
                        }
                        if (radioSelectEntity.ltMultiSleRightAnswer.equals(radioSelectEntity.ltMultiSleAnswer)) {
                            grade += gradeOne;
                        } else {
                            mQuesId += radioSelectEntity.id + ",";
                        }
                    }
                }

                // Same rule as type "1": an empty answer is skipped, a match scores, and anything
                // else is recorded as wrong.
                if (radioSelectEntity.type.equals("3")) {
                    if (!TextUtils.isEmpty(radioSelectEntity.radioAnswer)) {
                        if (!radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {
                            mQuesId += radioSelectEntity.id + ",";
                        } else if (radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {
                            grade += gradeOne;
                        }
                    }

                }
                // Every question gets a cell, numbered from 1, whether or not it was answered.
                // Types other than "1", "2" and "3" appear on the card but never score.
                ltAnswerCard.add(radioSelectEntity);
            }
        }

        // Example: "12,15," becomes "12,15" before the upload.
        if (!TextUtils.isEmpty(mQuesId)) {
            mQuesId = mQuesId.substring(0, mQuesId.length() - 1);
            practiceAddWrong();
        }


        // Three layouts. Without a "type" extra the grid uses `RadioSelectAdapter` and no banner.
        // With it and card_type "1", `AnswerCardAdapter` is used without the banner. Otherwise the
        // banner shows the rounded score.
        if (getIntent().hasExtra("type")) {
            if (mCardType.equals("1")) {
                answerCardAdapter = new AnswerCardAdapter(this);
                bannerGone();
            } else {
                radioSelectAdapter = new RadioSelectAdapter(this);
                frameLayout.setVisibility(View.VISIBLE);
                // `Math.round` turns 87.5 into 88 for both the progress ring and the text.
                circleNumberProgress.setProgress(Math.round(grade));
                txtGrade.setText(Math.round(grade) + "");
                radioSelectAdapter.addAllData(ltAnswerCard);
                gridSelect.setAdapter(radioSelectAdapter);
            }
        } else {
            frameLayout.setVisibility(View.GONE);
            radioSelectAdapter = new RadioSelectAdapter(this);
            radioSelectAdapter.addAllData(ltAnswerCard);
            gridSelect.setAdapter(radioSelectAdapter);
        }
        // Cells are added in question order, so the returned position is the index of the question
        // the caller should jump to.
        gridSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("position", position);
                data.putExtra("card_type", mCardType);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 隐藏练习图表部分
     */
    private void bannerGone() {
        // Requires `answerCardAdapter` to have been created just before; it fills the grid instead
        // of the score banner.
        frameLayout.setVisibility(View.GONE);
        answerCardAdapter.addAllData(ltAnswerCard);
        gridSelect.setAdapter(answerCardAdapter);
    }


    /**
     * 添加错题
     */
    private void practiceAddWrong() {
        Log.e("-----" + 1, ApiConst.STUDNET_ADD_WRONG + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))) + JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId));

        // The JSON payload from `JsonParamUtil`, holding the user id and wrong ids, is
        // DES-encoded, passed through the inherited `paraRep`, and appended to the URL of an
        // otherwise empty POST.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, ApiConst.STUDNET_ADD_WRONG + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply is DES-encoded with the same key and is decoded before parsing. Only
                // "00" is logged as success, and nothing on screen changes either way.
                String des = (DESUtil.decode("YOUR_DES_KEY", response));
                Log.e("-------" + 1, des + mQuesId);
                try {
                    objectData = new JSONObject(des);

                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        Log.e("-------", "错题添加成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the loading view is hidden and the wrong-question ids are not
                // sent again.
                hideLoadingView();
            }

        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    /**
     * 手机返回键处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with `card_type` but no "position" extra, so the caller can tell
        // it apart from a cell tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            Intent data = new Intent();
            data.putExtra("card_type", mCardType);
            setResult(RESULT_OK, data);

            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
