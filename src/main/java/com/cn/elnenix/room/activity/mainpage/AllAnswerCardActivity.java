/*
 * Shows an answer card for a set of question groups passed in by the caller and can upload the ids
 * of wrongly answered questions. onCreate reads the intent extras (group list, card type,
 * position, mode), binds the views and wires the submit button, then calls initData. initData
 * turns every question of every group into a RadioSelectEntity row. When the card type is "2" it
 * also adds up the score and a list of wrong ids, and in mode "5" it builds a JSON answer array.
 * initAdapter then binds the rows to five lists whose clicks hand the chosen question back through
 * setResult. Submitting first asks for confirmation, then commitWrongQuestion trims the id list
 * and practiceAddWrong posts it.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.AnswerCardAdapter;
import com.cn.elnenix.room.adapter.FullBlankAdapter;
import com.cn.elnenix.room.adapter.RadioSelectAdapter;
import com.cn.elnenix.room.adapter.ShortAnswerAdapter;
import com.cn.elnenix.room.entity.AllDataEntity;
import com.cn.elnenix.room.entity.CheckEntity;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.entity.RadioSelectEntity;
import com.cn.elnenix.room.manager.EscapeUtils;
import com.cn.elnenix.room.manager.ExamUtil;
import com.cn.elnenix.room.util.DESUtil;
import cn.com.dalbeno.hunanproutils.util.dialog.IOSDialogUtils;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListCompareUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.util.TypeUtil;
import com.cn.elnenix.room.view.CircleNumberProgress;
import com.cn.elnenix.room.widget.CustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所用答题卡页面
 */

public class AllAnswerCardActivity extends BaseActivity {

    /**
     * Intent extra key for the incoming List of AllDataEntity; the result intents put the same
     * literal "answerCard" when handing the list back.
     */
    public static final String KEY = "answerCard";//传值的key
    /**
     * Card mode: "1" shows the card with the submit button, "2" shows the result view with the
     * score banner and no submit button. It is static, so every instance shares it; onCreate
     * overwrites it from the intent and a mode "4" submit sets it to "2".
     */
    public static String mCardType = "1";//当前页面的卡片类型
    private GridView gridRadio;//单选
    private GridView gridMultisel;//多选
    private GridView gridJudge;//判断
    private CustomListView gridShortAnswer;//简答
    private CustomListView gridFull;//填空
    private List<AllDataEntity> ltPractice = new ArrayList<>();//传递数据集合
    private List<PracticeEntity> ltPraRadioSel = new ArrayList<>();//单选的数据集合
    private List<PracticeEntity> ltPraMultiSel = new ArrayList<>();//多选的数据集合
    private List<PracticeEntity> ltPraJudgelSel = new ArrayList<>();//判断的数据集合
    private List<PracticeEntity> ltPraShortSel = new ArrayList<>();//简答的数据集合
    private List<PracticeEntity> ltPraFullSel = new ArrayList<>();//填空的数据集合
    private LinearLayout layoutRadioSel;//单选
    private LinearLayout layoutMultiSel;//多选
    private LinearLayout layoutJudge;//判断
    private LinearLayout layoutShorAnswer;//简答
    private LinearLayout layoutFull;//填空
    private Button btnEnter;//提交
    /**
     * Mode read from the "type" extra; "5" switches answers to stuChoose and builds the JSON
     * answer array, "4" turns a submit into a rebuild as the result view.
     */
    private String mModelType = "";
    private TextView txtAllGrades;//卷子总分
    private CircleNumberProgress circleNumberProgress;//圆形提示框
    private FrameLayout frameLayout;
    private TextView txtGrade;//学生分数
    /**
     * Full score of the paper, copied from TypeUtil.ALL_POINTS only when the group list is
     * non-empty.
     */
    private String allGrades;
    /**
     * Sum of points of correctly answered single-choice, multi-choice and judge questions; only
     * added to when the card type is "2", and fill-blank and short answers never add to it.
     */
    private int grades = 0;
    /**
     * Comma-terminated ids of wrong questions, for example "12,15,", trimmed to "12,15" by
     * commitWrongQuestion before it is sent.
     */
    private String mQuesId = "";
    private List<RadioSelectEntity> ltRadioSel = new ArrayList<>();//单选的数据
    private List<RadioSelectEntity> ltMultiSel = new ArrayList<>();//多选的数据
    private List<RadioSelectEntity> ltJedgeSel = new ArrayList<>();//判断的数据
    private List<RadioSelectEntity> ltShortAnswer = new ArrayList<>();//简答的数据
    private List<RadioSelectEntity> ltFullAnswer = new ArrayList<>();//填空的数据
    /**
     * Type code of each group in ltPractice order, so a click on a type's list can be mapped back
     * to that group's index.
     */
    private List<String> sType = new ArrayList<>();
    private int typePositon = 0;
    /**
     * Position received in the intent, handed back unchanged when the back key closes the page.
     */
    private int mPosition;
    private CheckEntity checkEntity;
    private ExamUtil examUtil;
    private JSONObject jsonObjectChoose;
    private JSONArray jsonArrayAnswer;
    /**
     * Answer string of the multi-choice question being built, reset for every question and trimmed
     * by commitQuestion.
     */
    String commitMultiQue = "";

    private String tag = "allanswercard";

    /**
     * Supplies the layout resource for this page.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.answer_card);
        // Shared ExamUtil instance used by initData to turn each question id, type code and answer
        // into a JSON object.
        examUtil = ExamUtil.getIstance();
        // Unchecked cast of the serialized extra; the list object is kept and is later put back
        // into the result intents.
        ltPractice = (List<AllDataEntity>) getIntent().getSerializableExtra(KEY);
        mCardType = getIntent().getStringExtra("card_type");
        mPosition = getIntent().getIntExtra("position", 0);
        mModelType = getIntent().getStringExtra("type");
        // With an empty list allGrades stays null, so the "full score" text below is not set.
        if (!ListUtil.isEmpty(ltPractice)) {
            allGrades = TypeUtil.ALL_POINTS;
        }
        circleNumberProgress = (CircleNumberProgress) findViewById(R.id.cnp_citcleNumberProgress);
        txtGrade = (TextView) findViewById(R.id.txt_grade);
        frameLayout = (FrameLayout) findViewById(R.id.frag_banner);
        txtAllGrades = (TextView) findViewById(R.id.txt_totalgrade);
        if (!TextUtils.isEmpty(allGrades)) {
            txtAllGrades.setText("满分：" + allGrades + "分");
        }
        // Mode "5" result cards show the student's total as a percentage of the full score.
        // Example: full score "50", student total "40" gives oneGrade 2.0 and progress round(40 ×
        // 2.0) = 80. The local grades shadows the field, which is left untouched here.
        if (mModelType.equals("5")) {
            if (mCardType.equals("2")) {
                if (!TextUtils.isEmpty(allGrades)) {
                    if (!TextUtils.isEmpty(TypeUtil.STUDENT_ALL_POINTS)) {
                        // Integer.parseInt throws NumberFormatException if either stored total is
                        // not a whole number.
                        int grades = Integer.parseInt(TypeUtil.STUDENT_ALL_POINTS);//学生分数
                        float oneGrade = 100f / Integer.parseInt(allGrades);
                        circleNumberProgress.setProgress(Math.round(grades * oneGrade));
                        txtGrade.setText(String.valueOf(grades));
                    }
                }
            }
        }
        layoutRadioSel = (LinearLayout) findViewById(R.id.layout_radio_select);
        layoutMultiSel = (LinearLayout) findViewById(R.id.layout_multi_select);
        layoutJudge = (LinearLayout) findViewById(R.id.layout_judge_select);
        layoutShorAnswer = (LinearLayout) findViewById(R.id.layout_short_answer);
        layoutFull = (LinearLayout) findViewById(R.id.layout_full_select);
        gridRadio = (GridView) findViewById(R.id.rd_radio_select);
        gridMultisel = (GridView) findViewById(R.id.rd_multi_select);
        gridJudge = (GridView) findViewById(R.id.rd_judge_select);
        gridShortAnswer = (CustomListView) findViewById(R.id.rd_short_answer);
        gridFull = (CustomListView) findViewById(R.id.rd_full_select);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        // The submit handler only runs its work after the user confirms in the dialog.
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IOSDialogUtils.showIOSDialog(AllAnswerCardActivity.this, new IOSDialogUtils.OnClickIOSDialog() {
                    @Override
                    public void whatTodoWhenClick() {

                        if (!TextUtils.isEmpty(mModelType)) {
                            // Mode "4": switching to the result card and rebuilding computes the
                            // wrong ids and score before they are sent. If the card came in as
                            // "1", the first build added no ids or points, so the total counts
                            // each question once.
                            if (mModelType.equals("4")) {
                                mCardType = "2";
                                initData();
                            } else if (mModelType.equals("5")) {
                                // Mode "5" stores the check entity held by the manager; nothing
                                // else in this class reads it.
                                checkEntity = manager.getCheckEntity();
                            }
                        }
                        // Runs for every mode, but only sends a request when at least one wrong id
                        // was collected.
                        commitWrongQuestion();
                    }
                }, "是否要提交吗？");

            }
        });
        // First build of the card with the card type taken from the intent.
        initData();

    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Builds one row per question, grouped by type code: "1" single choice, "2" multi choice,
        // "3" judge, "5" short answer, "4" fill-blank. The five row lists are cleared first, but
        // sType, grades and mQuesId are not. With an empty group list nothing is built and no
        // adapter is set.
        if (!ListUtil.isEmpty(ltPractice)) {
            ltRadioSel.clear();
            ltMultiSel.clear();
            ltJedgeSel.clear();
            ltShortAnswer.clear();
            ltFullAnswer.clear();
            // A fresh answer array for each build, so a rebuild does not append to answers from
            // the earlier build.
            jsonArrayAnswer = new JSONArray();
            for (int i = 0; i < ltPractice.size(); i++) {
                // Records every group's type in order, for the click handlers' lookup of the group
                // index.
                sType.add(ltPractice.get(i).type);
                if (ltPractice.get(i).type.equals("1")) {
                    layoutRadioSel.setVisibility(View.VISIBLE);
                    ltPraRadioSel = ltPractice.get(i).ltdata;
                    for (int j = 0; j < ltPraRadioSel.size(); j++) {
                        RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                        // Question number within its group, 1-based: j = 0 gives "1".
                        radioSelectEntity.answerNum = j + 1 + "";
                        // Mode "5" result cards show the stored student choice; every other case
                        // shows the answer picked on the practice pages.
                        if (mModelType.equals("5") && mCardType.equals("2")) {
                            radioSelectEntity.radioAnswer = ltPraRadioSel.get(j).stuChoose;
                        } else {
                            radioSelectEntity.radioAnswer = ltPraRadioSel.get(j).myAnswer;
                        }
                        radioSelectEntity.radioRightAnswer = ltPraRadioSel.get(j).answer;
                        radioSelectEntity.type = ltPraRadioSel.get(j).type;
                        radioSelectEntity.ltMultiSleAnswer = ltPraRadioSel.get(j).multiSelMyAnser;
                        radioSelectEntity.id = ltPraRadioSel.get(j).id;
                        // An empty points string leaves the entity's default value instead of
                        // throwing from parseInt.
                        if (!TextUtils.isEmpty(ltPraRadioSel.get(j).points)) {
                            radioSelectEntity.points = Integer.parseInt(ltPraRadioSel.get(j).points);//每道题的分数
                        }
                        // Only result cards score. An unanswered question (empty answer) is
                        // neither wrong nor scored. Example: answer "B", right answer "B", points
                        // 2 adds 2 to grades; answer "C" appends this id and a comma to mQuesId.
                        if (mCardType.equals("2") && radioSelectEntity.type.equals("1")) {
                            if (!TextUtils.isEmpty(radioSelectEntity.radioAnswer)) {
                                if (!radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {//错题
                                    mQuesId += radioSelectEntity.id + ",";
                                }
                                if (radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {
                                    grades += radioSelectEntity.points;//学生分数
                                }
                            }

                        }

                        // Adds the pair (id, "1", answer) to the answer array through ExamUtil;
                        // this only happens in mode "5".
                        if (mModelType.equals("5")) {
                            jsonObjectChoose = examUtil.answer(radioSelectEntity.id, "1", radioSelectEntity.radioAnswer);
                            jsonArrayAnswer.put(jsonObjectChoose);
                        }

                        ltRadioSel.add(radioSelectEntity);
                    }
                } else if (ltPractice.get(i).type.equals("2")) {
                    layoutMultiSel.setVisibility(View.VISIBLE);
                    ltPraMultiSel = ltPractice.get(i).ltdata;
                    for (int j = 0; j < ltPraMultiSel.size(); j++) {
                        // Cleared per question so each JSON answer holds only that question's
                        // choices.
                        commitMultiQue = "";
                        RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                        radioSelectEntity.answerNum = j + 1 + "";
                        radioSelectEntity.radioAnswer = ltPraMultiSel.get(j).myAnswer;
                        radioSelectEntity.radioRightAnswer = ltPraMultiSel.get(j).answer;
                        radioSelectEntity.type = ltPraMultiSel.get(j).type;
                        // Mode "5" result cards rebuild the chosen options from the stored comma
                        // string: "A,C" becomes ["A", "C"]. Other cases share the entity's list by
                        // reference.
                        if (mModelType.equals("5") && mCardType.equals("2")) {
                            if (!TextUtils.isEmpty(ltPraMultiSel.get(j).stuChoose)) {
                                String[] stuChoose = ltPraMultiSel.get(j).stuChoose.split(",");
                                for (String mychoose : stuChoose) {
                                    radioSelectEntity.ltMultiSleAnswer.add(mychoose);
                                }
                            }
                        } else {
                            radioSelectEntity.ltMultiSleAnswer = ltPraMultiSel.get(j).multiSelMyAnser;
                        }
                        radioSelectEntity.id = ltPraMultiSel.get(j).id;
                        if (!TextUtils.isEmpty(ltPraMultiSel.get(j).points)) {
                            radioSelectEntity.points = Integer.parseInt(ltPraMultiSel.get(j).points);
                        }
                        if (radioSelectEntity.type.equals("2") && !TextUtils.isEmpty(ltPraMultiSel.get(j).answer)) {
                            // The right answer string is split into options by ListCompareUtil, so
                            // both sides are lists of option strings.
                            String[] mMultiSelRightAnswer = ListCompareUtil.getIstance().convertStrToArray(ltPraMultiSel.get(j).answer);
                            for (int t = 0; t < mMultiSelRightAnswer.length; t++) {
                                radioSelectEntity.ltMultiSleRightAnswer.add(mMultiSelRightAnswer[t]);
                            }
                            if (mCardType.equals("2")) {
                                if (!ListUtil.isEmpty(radioSelectEntity.ltMultiSleAnswer)) {
                                    // List.equals compares element by element in order, so right
                                    // [A, C] against chosen [A, C] scores, while [C, A] or [A] is
                                    // counted as wrong. An empty selection is neither counted nor
                                    // scored.
                                    if (!radioSelectEntity.ltMultiSleRightAnswer.equals(radioSelectEntity.ltMultiSleAnswer)) {//错题
                                        mQuesId += radioSelectEntity.id + ",";
                                    }
                                    if (radioSelectEntity.ltMultiSleRightAnswer.equals(radioSelectEntity.ltMultiSleAnswer)) {//答案分数
                                        grades += radioSelectEntity.points;
                                    }
                                }
                            }

                        }
                        // Joins the chosen options as "A,C," and commitQuestion trims it to "A,C"
                        // before it becomes the answer for type "2". With no selection, an empty
                        // string is sent.
                        if (mModelType.equals("5")) {
                            if (!ListUtil.isEmpty(radioSelectEntity.ltMultiSleAnswer)) {
                                for (String selMulti : radioSelectEntity.ltMultiSleAnswer) {
                                    commitMultiQue += selMulti + ",";
                                }
                            }
                            commitQuestion();
                            jsonObjectChoose = examUtil.answer(radioSelectEntity.id, "2", commitMultiQue);
                            jsonArrayAnswer.put(jsonObjectChoose);
                        }

                        ltMultiSel.add(radioSelectEntity);
                    }

                } else if (ltPractice.get(i).type.equals("3")) {
                    layoutJudge.setVisibility(View.VISIBLE);
                    ltPraJudgelSel = ltPractice.get(i).ltdata;
                    for (int j = 0; j < ltPraJudgelSel.size(); j++) {
                        RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                        radioSelectEntity.answerNum = j + 1 + "";
                        radioSelectEntity.type = ltPraJudgelSel.get(j).type;
                        if (mModelType.equals("5") && mCardType.equals("2")) {
                            radioSelectEntity.radioAnswer = ltPraJudgelSel.get(j).stuChoose;
                        } else {
                            radioSelectEntity.radioAnswer = ltPraJudgelSel.get(j).myAnswer;
                        }
                        radioSelectEntity.radioRightAnswer = ltPraJudgelSel.get(j).answer;
                        radioSelectEntity.ltMultiSleAnswer = ltPraJudgelSel.get(j).multiSelMyAnser;
                        radioSelectEntity.id = ltPraJudgelSel.get(j).id;
                        if (!TextUtils.isEmpty(ltPraJudgelSel.get(j).points)) {
                            radioSelectEntity.points = Integer.parseInt(ltPraJudgelSel.get(j).points);
                        }

                        if (mCardType.equals("2") && radioSelectEntity.type.equals("3")) {
                            if (!TextUtils.isEmpty(radioSelectEntity.radioAnswer)) {
                                if (!radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {//错题的id
                                    mQuesId += radioSelectEntity.id + ",";
                                }
                                if (radioSelectEntity.radioAnswer.equals(radioSelectEntity.radioRightAnswer)) {
                                    grades += radioSelectEntity.points;
                                }
                            }
                        }

                        if (mModelType.equals("5")) {
                            jsonObjectChoose = examUtil.answer(radioSelectEntity.id, "3", radioSelectEntity.radioAnswer);
                            jsonArrayAnswer.put(jsonObjectChoose);
                        }

                        ltJedgeSel.add(radioSelectEntity);
                    }
                } else if (ltPractice.get(i).type.equals("5")) {
                    layoutShorAnswer.setVisibility(View.VISIBLE);
                    ltPraShortSel = ltPractice.get(i).ltdata;
                    for (int j = 0; j < ltPraShortSel.size(); j++) {
                        RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                        radioSelectEntity.answerNum = j + 1 + "";
                        radioSelectEntity.type = ltPraShortSel.get(j).type;
                        radioSelectEntity.id = ltPraShortSel.get(j).id;
                        // With an empty card type no row is added, although mode "5" still adds a
                        // JSON answer for the question.
                        if (!TextUtils.isEmpty(mCardType)) {
                            if (mCardType.equals("1")) {
                                radioSelectEntity.shortAnswer = ltPraShortSel.get(j).myAnswer;
                                ltShortAnswer.add(radioSelectEntity);
                            } else {
                                if (mModelType.equals("5")) {
                                    radioSelectEntity.shortAnswer = ltPraShortSel.get(j).stuChoose;
                                } else {
                                    radioSelectEntity.shortAnswer = ltPraShortSel.get(j).answer;
                                }
                                ltShortAnswer.add(radioSelectEntity);
                            }
                        }
                        if (mModelType.equals("5")) {
                            jsonObjectChoose = examUtil.answer(radioSelectEntity.id, "5", radioSelectEntity.shortAnswer);
                            jsonArrayAnswer.put(jsonObjectChoose);
                        }

                    }
                } else if (ltPractice.get(i).type.equals("4")) {
                    layoutFull.setVisibility(View.VISIBLE);
                    ltPraFullSel = ltPractice.get(i).ltdata;
                    for (int j = 0; j < ltPraFullSel.size(); j++) {
                        RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                        radioSelectEntity.answerNum = j + 1 + "";
                        radioSelectEntity.type = ltPraFullSel.get(j).type;
                        radioSelectEntity.id = ltPraFullSel.get(j).id;
                        radioSelectEntity.fullRelaAnswer = ltPraFullSel.get(j).answer;
                        if (mModelType.equals("5") && mCardType.equals("2")) {
                            radioSelectEntity.fullMyAnswer = ltPraFullSel.get(j).stuChoose;
                            // The -1 limit keeps empty trailing blanks, so "x,," yields ["x", "",
                            // ""] and three numbered entries. A null answer gives an empty array
                            // and falls into the loop below, which then runs zero times.
                            String[] studentFull = radioSelectEntity.fullMyAnswer == null ? new String[0] : radioSelectEntity.fullMyAnswer.split(",", -1);//未作答时为空
                            // One to four blanks get numbered entries with each value unescaped
                            // and no separator between them. Example: "a,b" gives "1、a2、b".
                            if (studentFull.length == 1) {
                                radioSelectEntity.fullExAnswer = "1、" + EscapeUtils.unescape(studentFull[0]);
                            } else if (studentFull.length == 2) {
                                radioSelectEntity.fullExAnswer = "1、" + EscapeUtils.unescape(studentFull[0]) + "2、" + EscapeUtils.unescape(studentFull[1]);
                            } else if (studentFull.length == 3) {
                                radioSelectEntity.fullExAnswer = "1、" + EscapeUtils.unescape(studentFull[0]) + "2、" + EscapeUtils.unescape(studentFull[1]) + "3、" + EscapeUtils.unescape(studentFull[2]);
                            } else if (studentFull.length == 4) {
                                radioSelectEntity.fullExAnswer = "1、" + EscapeUtils.unescape(studentFull[0]) + "2、" + EscapeUtils.unescape(studentFull[1]) + "3、" + EscapeUtils.unescape(studentFull[2]) + "4、" + EscapeUtils.unescape(studentFull[3]);
                            } else {
                                // Five or more blanks append each numbered entry onto the existing
                                // fullExAnswer value in turn.
                                for (int k = 0; k < studentFull.length; k++) {//四空以上
                                    radioSelectEntity.fullExAnswer += (k + 1) + "、" + EscapeUtils.unescape(studentFull[k]);
                                }
                            }
                        } else {
                            // Outside mode "5" result cards, both the raw and the display text
                            // come from the practice pages.
                            radioSelectEntity.fullMyAnswer = ltPraFullSel.get(j).myAnswer;
                            radioSelectEntity.fullExAnswer = ltPraFullSel.get(j).mSAnwserFullBlank;
                        }
                        // Fill-blank answers are marked wrong only by exact comparison of the
                        // whole joined string. They never add to the score, and an empty reference
                        // or empty answer skips the check.
                        if (mCardType.equals("2")) {
                            if (!TextUtils.isEmpty(radioSelectEntity.fullRelaAnswer)) {
                                if (!TextUtils.isEmpty(radioSelectEntity.fullMyAnswer)) {
                                    if (!radioSelectEntity.fullRelaAnswer.equals(radioSelectEntity.fullMyAnswer)) {//错题
                                        mQuesId += radioSelectEntity.id + ",";
                                    }
                                }
                            }
                        }
                        if (mModelType.equals("5")) {
                            jsonObjectChoose = examUtil.answer(radioSelectEntity.id, "4", radioSelectEntity.fullMyAnswer);
                            jsonArrayAnswer.put(jsonObjectChoose);
                        }

                        ltFullAnswer.add(radioSelectEntity);
                    }
                }
            }
            initAdapter();
        }

    }

    /**
     * Sets the banner and button for the card type, binds each question list to its adapter, and
     * registers the click handlers. It is called only after initData has filled the row lists.
     */
    private void initAdapter() {
        if (mCardType.equals("1")) {
            frameLayout.setVisibility(View.GONE);
        } else if (mCardType.equals("2")) {
            btnEnter.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            if (!mModelType.equals("5")) {
                circleNumberProgress.setProgress(grades);
                txtGrade.setText(String.valueOf(grades));
            }
        }
        // The pre-submit card in mode "5" uses AnswerCardAdapter for the three choice lists; every
        // other combination uses RadioSelectAdapter.
        if (mCardType.equals("1") && mModelType.equals("5")) {
            AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(this);
            answerCardAdapter.clearData();
            answerCardAdapter.addAllData(ltRadioSel);
            gridRadio.setAdapter(answerCardAdapter);
        } else {
            RadioSelectAdapter answerCardAdapter = new RadioSelectAdapter(this);
            answerCardAdapter.clearData();
            answerCardAdapter.addAllData(ltRadioSel);
            if (!ltRadioSel.isEmpty()) {
                // Debug log of the first single-choice row's chosen and right answers.
                Log.e("-------", ltRadioSel.get(0).radioAnswer + "," + ltRadioSel.get(0).radioRightAnswer);
            }
            gridRadio.setAdapter(answerCardAdapter);
        }


        if (mCardType.equals("1") && mModelType.equals("5")) {
            AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(this);
            answerCardAdapter.clearData();
            answerCardAdapter.addAllData(ltMultiSel);
            gridMultisel.setAdapter(answerCardAdapter);
        } else {
            RadioSelectAdapter answerCardAdapter = new RadioSelectAdapter(this);
            answerCardAdapter.clearData();
            answerCardAdapter.addAllData(ltMultiSel);
            gridMultisel.setAdapter(answerCardAdapter);
        }


        if (mCardType.equals("1") && mModelType.equals("5")) {
            AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(this);
            answerCardAdapter.clearData();
            answerCardAdapter.addAllData(ltJedgeSel);
            gridJudge.setAdapter(answerCardAdapter);
        } else {
            RadioSelectAdapter answerCardAdapter = new RadioSelectAdapter(this);
            answerCardAdapter.clearData();
            answerCardAdapter.addAllData(ltJedgeSel);
            gridJudge.setAdapter(answerCardAdapter);
        }

        // Fill-blank and short-answer lists always use their own adapters, whatever the mode.
        FullBlankAdapter answerCardAdapter = new FullBlankAdapter(this);
        answerCardAdapter.clearData();
        answerCardAdapter.addAllData(ltFullAnswer);
        gridFull.setAdapter(answerCardAdapter);

        ShortAnswerAdapter shortAnswerAdapter = new ShortAnswerAdapter(this);
        shortAnswerAdapter.clearData();
        shortAnswerAdapter.addAllData(ltShortAnswer);
        gridShortAnswer.setAdapter(shortAnswerAdapter);

        gridRadio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//单选列表点击跳转到相应页面
                // Finds the first group of type "1". If there is none, typePositon keeps its
                // previous value, which is 0 at the start.
                for (int j = 0; j < sType.size(); j++) {
                    if (sType.get(j).equals("1")) {
                        typePositon = j;
                        break;
                    }
                }
                // The result carries the clicked position within the group, the card type, the
                // question type, the group index and the group list, for the caller to jump to
                // that question.
                Intent intent = new Intent();
                intent.putExtra("position", i);
                intent.putExtra("card_type", mCardType);
                intent.putExtra("question_type", "1");
                intent.putExtra("question_position", typePositon);
                intent.putExtra("answerCard", (Serializable) ltPractice);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        gridMultisel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//多选列表点击跳转到相应页面
                for (int j = 0; j < sType.size(); j++) {
                    if (sType.get(j).equals("2")) {
                        typePositon = j;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("position", i);
                intent.putExtra("card_type", mCardType);
                intent.putExtra("question_type", "2");
                intent.putExtra("question_position", typePositon);
                intent.putExtra("answerCard", (Serializable) ltPractice);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Unlike the two handlers above, the judge, short-answer and fill-blank handlers do not
        // put the group list in the result.
        gridJudge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//判断列表点击跳转到相应页面
                for (int j = 0; j < sType.size(); j++) {
                    if (sType.get(j).equals("3")) {
                        typePositon = j;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("position", i);
                intent.putExtra("card_type", mCardType);
                intent.putExtra("question_type", "3");
                intent.putExtra("question_position", typePositon);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        gridShortAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//简答列表点击跳转到相应页面
                for (int j = 0; j < sType.size(); j++) {
                    if (sType.get(j).equals("5")) {
                        typePositon = j;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("position", i);
                intent.putExtra("card_type", mCardType);
                intent.putExtra("question_type", "5");
                intent.putExtra("question_position", typePositon);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        gridFull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//填空列表点击跳转到相应页面
                for (int j = 0; j < sType.size(); j++) {
                    if (sType.get(j).equals("4")) {
                        typePositon = j;
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("position", i);
                intent.putExtra("card_type", mCardType);
                intent.putExtra("question_type", "4");
                intent.putExtra("question_position", typePositon);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 根据ID批量添加错题
     */
    private void commitWrongQuestion() {
        if (!TextUtils.isEmpty(mQuesId)) {
            mQuesId = mQuesId.substring(0, mQuesId.length() - 1);
            practiceAddWrong();
        }
    }

    /**
     * 考试多选提交
     */
    private void commitQuestion() {
        if (!TextUtils.isEmpty(commitMultiQue)) {
            commitMultiQue = commitMultiQue.substring(0, commitMultiQue.length() - 1);
        }
    }

    /**
     * 错题批量添加    学生
     */
    private void practiceAddWrong() {
        Log.e(tag, ApiConst.STUDNET_ADD_WRONG + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))) + JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_ADD_WRONG + paraRep(DESUtil.encode(ApiConst.DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(ApiConst.DES_KEY, response);
                Log.e(tag, des + mQuesId);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        Log.e(tag, "错题添加成功");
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
        // Volley policy of a 10000 ms timeout, zero retries and backoff multiplier 1.0, so a
        // timed-out upload is not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }

    private void commitCheck(String paperid, String cid, String courseTaskId, JSONArray answer) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回按钮销毁当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("card_type", mCardType);
            intent.putExtra("position", mPosition);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
