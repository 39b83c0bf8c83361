/*
 * Runs a question-by-question practice and review screen. In modes other than "4" and "5" the
 * questions come from a server request: the parameters are DES-encoded onto the endpoint URL and
 * the JSON reply is DES-decoded. In modes "4" and "5" they come from a list of sections passed in
 * the launching Intent, and each section carries its own question list. The current section is
 * tracked by position and the current question by index. radioSelectStatus redraws a question,
 * setData caches its answer fields, and then either cardType or answerVisible restores the user's
 * pick or reveals the correct answer. Answers are written into the PracticeEntity objects, which
 * are handed to answer-card screens and read back through onActivityResult.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.MultiSelAdapter;
import com.cn.elnenix.room.entity.AllDataEntity;
import com.cn.elnenix.room.entity.FullBlankEntity;
import com.cn.elnenix.room.entity.MultiSelEntity;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.manager.EscapeUtils;
import com.cn.elnenix.room.manager.PracticeUtil;
import com.cn.elnenix.room.util.DESUtil;
import cn.com.dalbeno.hunanproutils.util.dialog.IOSDialogUtils;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.list.CusListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two string codes steer nearly every branch. mModelType picks the screen mode: "2" and "3" make
 * the collect button cancel a collection or delete a wrong question, "4" and "5" read several
 * sections from the Intent, and "5" shows stuChoose read-only. mQuestionType picks the question
 * kind: "1" single choice A to D, "2" multi-select list, "3" right/wrong judge, "4" up to four
 * fill-in blanks, "5" short answer.
 */
public class PracticeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // DES key used to encode requests and decode responses
    private static final String DES_KEY = "YOUR_DES_KEY";
    /**
     * txtPercentNum holds "n/" and txtTotalNum holds the question count of the current list.
     * onClick and onActivityResult compare txtTotalNum's text with index + 1 to spot the last
     * question, so these views also act as state.
     */
    private TextView txtTitle, txtQuestionTitle, txtCollect, txtPercentNum, txtTotalNum, txtAnswer;
    /**
     * In mode "1", btnNext shows the commit label on the last question and the next label
     * elsewhere. onActivityResult reads that label back to decide whether to restore "next".
     */
    private Button btnNext, btnPro;
    /**
     * Both groups report to onCheckedChanged. Only the one matching mQuestionType is visible, and
     * answerVisible may disable it once the answer is revealed.
     */
    private RadioGroup radioSelectGroup, radioSelectJudgeGroup;
    private RadioButton rbA, rbB, rbC, rbD, rbJudgeA, rbJudgeB;
    /**
     * questionType makes exactly one of these layouts, or one of the two radio groups, visible for
     * the current question kind.
     */
    private LinearLayout layoutShortAnswer, layoutFullBank, layoutSelectMulti;
    /**
     * editContent1 to editContent4 are the fill-in blanks, shown according to the blank count.
     * editContent is the short-answer box.
     */
    private EditText editContent1, editContent2, editContent3, editContent4, editContent;
    private CusListView lvMultisel;
    /**
     * Extra key for the question index chosen on an answer card and returned to onActivityResult.
     */
    public static final String TYPE_POSITION = "position";
    /**
     * Extra key for the section index chosen on an answer card. It is present only when the user
     * jumps to another section.
     */
    public static final String QUESTION_TYPE_POSITION = "question_position";
    /**
     * checkStatus rebuilds this adapter for each multi-select question, and the list click
     * listener notifies it after toggling a row.
     */
    private MultiSelAdapter multiSelAdapter;
    private PracticeUtil practiceUtil;
    private RelativeLayout rvAll, rvCollect, rvNodata, rvAnwser;
    private ImageView imageCollect;
    /**
     * One request code serves every answer-card screen, so onActivityResult treats all of their
     * results alike.
     */
    public int REQUEST_ANSWER_CODE = 1001;
    /**
     * Static, so it is shared by every instance in the process. onCreate sets it from the "type"
     * extra, and it must not be null because it is compared with equals throughout.
     */
    public static String mModelType = "";
    /**
     * Holds one entry per blank, taken by splitting the correct answer in initFullBlank. The
     * submit handler reads this size to know how many edit boxes to save.
     */
    private List<String> mltAnswers = new ArrayList<>();
    /**
     * Index of the shown question inside mLtPractice. It runs from 0 to size - 1 and is reset
     * whenever the section changes.
     */
    private int index = 0;
    /**
     * Index of the current section inside mLtExamp. It is used only in modes "4" and "5".
     */
    private int position;
    private List<AllDataEntity> mLtExamp = new ArrayList<>();
    /**
     * In modes "4" and "5" this is the same list object as mLtExamp.get(position).ltdata. Answers
     * written here are therefore visible in the sections passed to AllAnswerCardActivity.
     */
    private List<PracticeEntity> mLtPractice = new ArrayList<>();
    /**
     * Static and shared across instances. "1" keeps the correct answer hidden and restores the
     * user's pick. Any other value makes cardType() reveal the answer through answerVisible.
     */
    public static String cardType = "";
    /**
     * Option texts of the current single-choice question, filled from PracticeUtil. An empty text
     * hides that radio button.
     */
    private String mSelectA = "", mSelectB = "", mSelectC = "", mSelectD = "";
    /**
     * Id of the shown question, sent by the collect, cancel and delete requests. When it is empty,
     * tapping collect only shows a toast.
     */
    private String mCourseId = "", mQuesId = "";
    private String mQuestionType = "";
    /**
     * Copied from the current entity by setData. answerVisible reads these to decide whether the
     * question counts as answered.
     */
    String mMyAnswer = "";
    String mRightAnswer = "";
    List<String> mMultiSelMyAnser = new ArrayList<>();
    /**
     * Saved blank entries of the current fill-in question, also copied by setData. answerVisible
     * treats an empty list as unanswered.
     */
    private List<FullBlankEntity> mLtAnswerEdit = new ArrayList<>();
    private String mSAnwserFullBlank = "";
    private String TAG = "CheckNewFragment";


    /**
     * Runs on the UI handler after practiceQuetion posts OK. The loading view is hidden for any
     * message, but only OK draws the current question, and only when the list holds at least one
     * entry.
     */
    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        switch (msg.what) {
            case OK:
                if (!ListUtil.isEmpty(mLtPractice)) {
                    radioSelectStatus(index, mLtPractice);
                }
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ANSWER_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Re-enables the single-choice group, since answerVisible may have disabled it for
                // the question shown before leaving.
                practiceUtil.enableRadioGroup(radioSelectGroup);
                if (data.hasExtra(TYPE_POSITION)) {
                    index = data.getIntExtra(TYPE_POSITION, 0);
                    // The commit label is reverted only when the picked question is not the last
                    // one. Example: with 10 questions the card returns 3, so "4" differs from "10"
                    // and the label goes back to "next".
                    if (btnNext.getText().toString().equals(getString(R.string.mine_feed_commit))) {
                        if (!String.valueOf(index + 1).equals(txtTotalNum.getText().toString())) {
                            btnNext.setText(getString(R.string.quest_next));
                        }

                    }
                }
                if (data.hasExtra(QUESTION_TYPE_POSITION)) {
                    // Switching section replaces the list and question type, and refreshes the
                    // layout and titles, before radioSelectStatus below redraws using the new
                    // mQuestionType.
                    position = data.getIntExtra(QUESTION_TYPE_POSITION, 0);
                    mLtPractice = mLtExamp.get(position).ltdata;
                    mQuestionType = data.getStringExtra("question_type");
                    questionType();
                    initTitle();
                    initQuestionTitle();
                }
                // cardType is replaced by the card's value, which decides whether the question
                // shown on return reveals its answer.
                cardType = data.getStringExtra("card_type");
                radioSelectStatus(index, mLtPractice);
            }
        } else if (resultCode != RESULT_CANCELED) {//从答题卡返回（取消）时留在当前题
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_practice;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the course id, mode and question type from the launching Intent. Both initTitle
        // and initView branch on mQuestionType, so these reads must come first.
        practiceUtil = PracticeUtil.getIstance();
        mCourseId = getIntent().getStringExtra("courseid");
        mModelType = getIntent().getStringExtra("type");
        mQuestionType = getIntent().getStringExtra("question_type");
        initTitle();
        initView();
        // Modes "4" and "5" take their data from the "all_data" extra instead of the network and
        // start at the section given by "position", defaulting to 0.
        if (mModelType.equals("4") || mModelType.equals("5")) {
            mLtExamp = (List<AllDataEntity>) getIntent().getSerializableExtra("all_data");
            position = getIntent().getIntExtra("position", 0);
            cardType = getIntent().getStringExtra("card_type");
            mLtPractice = mLtExamp.get(position).ltdata;
            // The "pro" extra opens on the last question of the section. Example: a section of 6
            // questions gives index 5, and cardSelectData re-checks the answer saved for it.
            if (getIntent().hasExtra("pro")) {
                index = mLtPractice.size() - 1;
                cardSelectData();
            }
            cardType();
            // Nothing is drawn for an empty section, since radioSelectStatus reads
            // mLtPractice.get(index).
            if (!ListUtil.isEmpty(mLtPractice)) {
                radioSelectStatus(index, mLtPractice);
            }
        } else {
            // The server load needs both a course id and a mode. Without them the screen stays
            // without questions.
            if (!TextUtils.isEmpty(mCourseId) && !TextUtils.isEmpty(mModelType)) {
                // Practice loaded from the server starts with answers hidden and restores the
                // user's own choices instead.
                cardType = "1";
                practiceQuetion();
            }
        }
    }

    /**
     * Finds every view and wires the click and check listeners. It must run before any call to
     * radioSelectStatus, which dereferences these fields.
     */
    private void initView() {
        rvAll = (RelativeLayout) findViewById(R.id.rv_all);
        txtQuestionTitle = (TextView) findViewById(R.id.txt_question_title);
        // optionImageView is inherited. Its clicks go through onClick, where the nav_option_img
        // case saves fill-in and short answers.
        optionImageView.setOnClickListener(this);
        initQuestionTitle();
        txtTitle = (TextView) findViewById(R.id.txt_title);
        btnPro = (Button) findViewById(R.id.btn_pro);
        btnPro.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        radioSelectGroup = (RadioGroup) findViewById(R.id.rg_select);
        radioSelectGroup.setOnCheckedChangeListener(this);
        rbA = (RadioButton) radioSelectGroup.findViewById(R.id.rb_a);
        rbB = (RadioButton) radioSelectGroup.findViewById(R.id.rb_b);
        rbC = (RadioButton) radioSelectGroup.findViewById(R.id.rb_c);
        rbD = (RadioButton) radioSelectGroup.findViewById(R.id.rb_d);
        radioSelectJudgeGroup = (RadioGroup) findViewById(R.id.rg_select_judge);
        radioSelectJudgeGroup.setOnCheckedChangeListener(this);
        rbJudgeA = (RadioButton) radioSelectJudgeGroup.findViewById(R.id.rb_right);
        rbJudgeB = (RadioButton) radioSelectJudgeGroup.findViewById(R.id.rb_wrong);
        layoutSelectMulti = (LinearLayout) findViewById(R.id.layout_select_multisle);
        lvMultisel = (CusListView) findViewById(R.id.list_multisle);
        layoutFullBank = (LinearLayout) findViewById(R.id.layout_fullbank);
        editContent1 = (EditText) findViewById(R.id.edit_content1);
        editContent2 = (EditText) findViewById(R.id.edit_content2);
        editContent3 = (EditText) findViewById(R.id.edit_content3);
        editContent4 = (EditText) findViewById(R.id.edit_content4);
        layoutShortAnswer = (LinearLayout) findViewById(R.id.layout_short_answer);
        editContent = (EditText) findViewById(R.id.edit_content);
        // Shows the answer layout for the question type read in onCreate. Later section changes
        // call it again.
        questionType();
        txtPercentNum = (TextView) findViewById(R.id.txt_percent_num);
        txtTotalNum = (TextView) findViewById(R.id.txt_total_number);
        rvCollect = (RelativeLayout) findViewById(R.id.rv_collect);
        rvCollect.setOnClickListener(this);
        imageCollect = (ImageView) findViewById(R.id.image_collect);
        txtCollect = (TextView) findViewById(R.id.txt_collect);
        // Collection and wrong-question lists start with the selected icon and a label for
        // removing the question, because the collect button in these modes only cancels or
        // deletes.
        if (mModelType.equals("2")) {
            imageCollect.setImageResource(R.drawable.collect_sel);
            txtCollect.setText(getString(R.string.cancel_collect_quest));
        } else if (mModelType.equals("3")) {
            imageCollect.setImageResource(R.drawable.collect_sel);
            txtCollect.setText(getString(R.string.dele_wrong_quest));
        }
        rvAnwser = (RelativeLayout) findViewById(R.id.rv_answer);
        rvAnwser.setOnClickListener(this);
        txtAnswer = (TextView) findViewById(R.id.txt_answer);
        // An empty answer text doubles as the "not revealed yet" flag that the multi-select click
        // listener checks below.
        txtAnswer.setVisibility(View.INVISIBLE);
        txtAnswer.setText("");
        rvNodata = (RelativeLayout) findViewById(R.id.rv_nodata);
        rvNodata.setVisibility(View.GONE);
        lvMultisel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows can be toggled only while the correct answer is hidden. Once answerVisible
                // fills txtAnswer, clicks are ignored.
                if (TextUtils.isEmpty(txtAnswer.getText().toString())) {
                    MultiSelAdapter.ViewHolder holder = (MultiSelAdapter.ViewHolder) view.getTag();
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                    // The row's new state goes into the adapter's shared selection map, keyed by
                    // row position. That same map is then stored on the entity, so checkStatus can
                    // hand it back when the question is shown again.
                    MultiSelAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
                    multiSelAdapter.notifyDataSetChanged();
                    mLtPractice.get(index).isSelected = MultiSelAdapter.getIsSelected();
                }
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        RadioButton checkedBtn = (RadioButton) radioGroup.findViewById(checkedId);
        // clearCheck in radioSelectStatus reports id -1, for which findViewById returns null. The
        // null check therefore keeps a reset from writing an answer.
        if (checkedBtn != null && checkedBtn.isChecked()) {
            switch (checkedId) {
                case R.id.rb_a:
                    PracticeEntity practiceEntityA = mLtPractice.get(index);
                    practiceEntityA.myAnswer = "A";
                    // The entity is changed in place; set only keeps the same object in slot
                    // index.
                    mLtPractice.set(index, practiceEntityA);
                    break;
                case R.id.rb_b:
                    PracticeEntity practiceEntityB = mLtPractice.get(index);
                    practiceEntityB.myAnswer = "B";
                    mLtPractice.set(index, practiceEntityB);
                    break;
                case R.id.rb_c:
                    PracticeEntity practiceEntityC = mLtPractice.get(index);
                    practiceEntityC.myAnswer = "C";
                    mLtPractice.set(index, practiceEntityC);
                    break;
                case R.id.rb_d:
                    PracticeEntity practiceEntityD = mLtPractice.get(index);
                    practiceEntityD.myAnswer = "D";
                    mLtPractice.set(index, practiceEntityD);
                    break;
                case R.id.rb_right:
                    PracticeEntity practiceEntityRight = mLtPractice.get(index);
                    // The judge answer is stored as the localized string. answerVisible and
                    // cardData compare against the same strings to decide what to show.
                    practiceEntityRight.myAnswer = getString(R.string.practice_right);
                    mLtPractice.set(index, practiceEntityRight);
                    break;
                case R.id.rb_wrong:
                    PracticeEntity practiceEntityWrong = mLtPractice.get(index);
                    practiceEntityWrong.myAnswer = getString(R.string.practice_wrong);
                    mLtPractice.set(index, practiceEntityWrong);
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Re-enables the visible radio group before moving, since answerVisible disables
                // it on questions whose answer is shown.
                if (mQuestionType.equals("1")) {
                    practiceUtil.enableRadioGroup(radioSelectGroup);
                } else if (mQuestionType.equals("3")) {
                    practiceUtil.enableRadioGroup(radioSelectJudgeGroup);
                }
                // Moves inside the current section. Example: with 10 questions, going from index 8
                // to 9 makes index + 1 equal "10", so mode "1" switches the button to the commit
                // label.
                if (index < mLtPractice.size() - 1) {
                    index++;
                    if (mModelType.equals("1")) {
                        if (String.valueOf(index + 1).equals(txtTotalNum.getText().toString())) {
                            btnNext.setText(getString(R.string.mine_feed_commit));
                        }
                    }
                    radioSelectStatus(index, mLtPractice);
                    mQuesId = mLtPractice.get(index).id;
                    // Modes that can collect any question refresh the collect icon from the
                    // entity's collectionFlag.
                    if (mModelType.equals("1") || mModelType.equals("4") || mModelType.equals("5")) {
                        showCollectState();
                    }
                } else if (index == mLtPractice.size() - 1) {
                    if (mModelType.equals("4") || mModelType.equals("5")) {
                        if (position < mLtExamp.size()) {
                            if (position < mLtExamp.size() - 1) {
                                position++;
                                // The move happens only into a section with non-empty data and a
                                // type from "1" to "5". Type, layout and titles are set before the
                                // list is swapped and redrawn, since radioSelectStatus branches on
                                // mQuestionType.
                                if (!TextUtils.isEmpty(mLtExamp.get(position).data.toString()) && (mLtExamp.get(position).type.equals("2") || mLtExamp.get(position).type.equals("3") || mLtExamp.get(position).type.equals("1") || mLtExamp.get(position).type.equals("4") || mLtExamp.get(position).type.equals("5"))) {
                                    index = 0;
                                    mQuestionType = mLtExamp.get(position).type;
                                    questionType();
                                    initTitle();
                                    initQuestionTitle();
                                    mLtPractice = mLtExamp.get(position).ltdata;
                                    radioSelectStatus(index, mLtPractice);
                                    cardType();
                                }
                            } else {
                                // Toast saying this is already the last question, shown when no
                                // later section exists.
                                showToast("已经为最后一题");
                            }
                        }
                    } else {
                        if (mModelType.equals("1")) {
                                // At the end of a mode "1" practice, a confirmation dialog asks
                                // whether to submit. On confirm, the answer card opens with
                                // card_type "2", so questions revisited from it show their
                                // answers.
                                IOSDialogUtils.showIOSDialog(PracticeActivity.this, new IOSDialogUtils.OnClickIOSDialog() {
                                    @Override
                                    public void whatTodoWhenClick() {
                                        Intent intent = new Intent(PracticeActivity.this, AnswerCardActivity.class);
                                        intent.putExtra("answerCard", (Serializable) mLtPractice);
                                        intent.putExtra("type", "1");
                                        intent.putExtra("card_type", "2");
                                        startActivityForResult(intent, REQUEST_ANSWER_CODE);
                                    }
                                }, "确认要提交吗？");
                        }
                    }
                }
                break;

            case R.id.btn_pro:
                // Mirrors the next button: re-enable the group, then step back inside the section
                // or move to the previous section.
                if (mQuestionType.equals("1")) {
                    practiceUtil.enableRadioGroup(radioSelectGroup);
                } else if (mQuestionType.equals("3")) {
                    practiceUtil.enableRadioGroup(radioSelectJudgeGroup);
                }
                if (index > 0) {
                    index--;
                    mQuesId = mLtPractice.get(index).id;
                    // Leaving the last question restores the "next" label that was replaced with
                    // commit.
                    if (mModelType.equals("1")) {
                        if (!String.valueOf(index + 1).equals(txtTotalNum.getText().toString())) {
                            btnNext.setText(getString(R.string.quest_next));
                        }
                    }
                    radioSelectStatus(index, mLtPractice);
                    if (mModelType.equals("1") || mModelType.equals("4") || mModelType.equals("5")) {
                        showCollectState();
                    }
                } else if (index == 0) {
                    if (mModelType.equals("4") || mModelType.equals("5")) {
                        if (position >= 0) {
                            if (position > 0) {
                                position--;
                                // Besides the bounds check, the previous section must have
                                // non-null, non-empty data and a type from "1" to "5" before it
                                // replaces the current one.
                                if (position < mLtExamp.size() && mLtExamp.get(position).data != null && (!TextUtils.isEmpty(mLtExamp.get(position).data.toString()))) {
                                    if (mLtExamp.get(position).type.equals("3") || mLtExamp.get(position).type.equals("2") || mLtExamp.get(position).type.equals("1") || mLtExamp.get(position).type.equals("4") || mLtExamp.get(position).type.equals("5")) {
                                        mQuestionType = mLtExamp.get(position).type;
                                        questionType();
                                        initTitle();
                                        initQuestionTitle();
                                        mLtPractice = mLtExamp.get(position).ltdata;
                                        // Stepping back into a section lands on its last question.
                                        // Example: a previous section of 4 questions gives index
                                        // 3.
                                        index = mLtPractice.size() - 1;
                                        radioSelectStatus(index, mLtPractice);
                                        cardType();
                                    }
                                }
                            } else {
                                // Toast saying this is already the first question, shown when no
                                // earlier section exists.
                                showToast("已经为第一题");
                            }
                        }
                    }
                }
                break;
            case R.id.nav_option_img:
                // Saves a typed answer. For fill-in questions the number of boxes read equals
                // mltAnswers.size(), from 1 to 4. For other types only the success toast appears.
                if (mQuestionType.equals("4")) {
                    if (mltAnswers.size() == 1) {
                        PracticeEntity practiceEntity = mLtPractice.get(index);
                        // The single-blank case always escapes the text. With two to four blanks
                        // only mode "5" escapes each part before joining them with commas.
                        practiceEntity.myAnswer = EscapeUtils.escape(editContent1.getText().toString());
                        // mSAnwserFullBlank is a readable summary that numbers each blank with
                        // "1、", "2、" and so on.
                        practiceEntity.mSAnwserFullBlank = "1、" + editContent1.getText().toString();
                        FullBlankEntity fullBlankEntity = new FullBlankEntity();
                        fullBlankEntity.postion = "0";
                        fullBlankEntity.title = editContent1.getText().toString();
                        mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                    } else if (mltAnswers.size() == 2) {
                        PracticeEntity practiceEntity = mLtPractice.get(index);
                        if (mModelType.equals("5")) {
                            practiceEntity.myAnswer = EscapeUtils.escape(editContent1.getText().toString()) + "," +
                                    EscapeUtils.escape(editContent2.getText().toString());
                        } else {
                            practiceEntity.myAnswer = editContent1.getText().toString() + "," +
                                    editContent2.getText().toString();
                        }

                        // Example: blanks "red" and "blue" give myAnswer "red,blue", the summary
                        // "1、red 2、blue", and two FullBlankEntity items with postion "0" and "1".
                        practiceEntity.mSAnwserFullBlank = "1、" + editContent1.getText().toString() + " " + "2、" + editContent2.getText().toString();
                        // New entries are appended to the entity's mLtAnswerEdit. initFullBlank
                        // restores text from that list, and answerVisible treats a non-empty list
                        // as answered.
                        for (int i = 0; i < 2; i++) {
                            if (i == 0) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "0";
                                fullBlankEntity.title = editContent1.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            } else {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "1";
                                fullBlankEntity.title = editContent2.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            }
                        }
                    } else if (mltAnswers.size() == 3) {
                        PracticeEntity practiceEntity = mLtPractice.get(index);
                        if (mModelType.equals("5")) {
                            practiceEntity.myAnswer = EscapeUtils.escape(editContent1.getText().toString()) + "," + EscapeUtils.escape(editContent2.getText().toString()) + "," + EscapeUtils.escape(editContent3.getText().toString());
                        } else {
                            practiceEntity.myAnswer = editContent1.getText().toString() + "," + editContent2.getText().toString() + "," + editContent3.getText().toString();
                        }

                        practiceEntity.mSAnwserFullBlank = "1、" + editContent1.getText().toString() + " " +
                                "2、" + editContent2.getText().toString() + " " + "3、" + editContent3.getText().toString();
                        for (int i = 0; i < 3; i++) {
                            if (i == 0) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "0";
                                fullBlankEntity.title = editContent1.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            } else if (i == 1) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "1";
                                fullBlankEntity.title = editContent2.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            } else if (i == 2) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "2";
                                fullBlankEntity.title = editContent3.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            }
                        }
                    } else if (mltAnswers.size() == 4) {
                        PracticeEntity practiceEntity = mLtPractice.get(index);
                        if (mModelType.equals("5")) {
                            practiceEntity.myAnswer = EscapeUtils.escape(editContent1.getText().toString()) + "," + EscapeUtils.escape(editContent2.getText().toString()) + "," + EscapeUtils.escape(editContent3.getText().toString()) + "," + EscapeUtils.escape(editContent4.getText().toString());
                        } else {
                            practiceEntity.myAnswer = editContent1.getText().toString() + "," + editContent2.getText().toString() + "," + editContent3.getText().toString() + "," + editContent4.getText().toString();
                        }

                        practiceEntity.mSAnwserFullBlank = "1、" + editContent1.getText().toString() + " " +
                                "2、" + editContent2.getText().toString() + " " + "3、" + editContent3.getText().toString() + " " + "4、" + editContent4.getText().toString();
                        for (int i = 0; i < 4; i++) {
                            if (i == 0) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "0";
                                fullBlankEntity.title = editContent1.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            } else if (i == 1) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "1";
                                fullBlankEntity.title = editContent2.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            } else if (i == 2) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "2";
                                fullBlankEntity.title = editContent3.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            } else if (i == 3) {
                                FullBlankEntity fullBlankEntity = new FullBlankEntity();
                                fullBlankEntity.postion = "3";
                                fullBlankEntity.title = editContent4.getText().toString();
                                mLtPractice.get(index).mLtAnswerEdit.add(fullBlankEntity);
                            }
                        }
                    }
                } else if (mQuestionType.equals("5")) {
                    // An empty short answer shows a prompt and breaks out of the switch, so the
                    // success toast below is skipped.
                    if (TextUtils.isEmpty(editContent.getText().toString())) {
                        showToast(R.string.exam_answer);
                        break;
                    } else {
                        PracticeEntity practiceEntity = mLtPractice.get(index);
                        practiceEntity.myAnswer = editContent.getText().toString();
                    }
                }
                showToast(R.string.quest_commit_success);
                break;
            case R.id.rv_answer:
                // Opens an answer card that matches the mode. Mode "1" sends the current list,
                // while modes "4" and "5" send every section plus the current index. Other modes
                // choose the card by question type.
                if (mModelType.equals("1")) {
                    Intent intent = new Intent(this, AnswerCardActivity.class);
                    intent.putExtra("answerCard", (Serializable) mLtPractice);
                    intent.putExtra("card_type", cardType);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, REQUEST_ANSWER_CODE);
                } else if (mModelType.equals("4")) {
                    Intent intent = new Intent(this, AllAnswerCardActivity.class);
                    intent.putExtra("answerCard", (Serializable) mLtExamp);
                    intent.putExtra("card_type", cardType);
                    intent.putExtra(TYPE_POSITION, index);
                    intent.putExtra("type", mModelType);
                    startActivityForResult(intent, REQUEST_ANSWER_CODE);
                } else if (mModelType.equals("5")) {
                    Intent intent = new Intent(this, AllAnswerCardActivity.class);
                    intent.putExtra("answerCard", (Serializable) mLtExamp);
                    intent.putExtra("card_type", cardType);
                    Log.e("checktypep", "" + cardType);
                    intent.putExtra(TYPE_POSITION, index);
                    intent.putExtra("type", mModelType);
                    startActivityForResult(intent, REQUEST_ANSWER_CODE);
                } else {
                    if (mQuestionType.equals("5")) {
                        Intent intent = new Intent(this, ShortAnswerCardActivity.class);
                        intent.putExtra("answerCard", (Serializable) mLtPractice);
                        intent.putExtra("card_type", cardType);
                        intent.putExtra(TYPE_POSITION, index);
                        startActivityForResult(intent, REQUEST_ANSWER_CODE);
                    } else if (mQuestionType.equals("4")) {
                        Intent intent = new Intent(this, CollectCardActivity.class);
                        intent.putExtra("answerCard", (Serializable) mLtPractice);
                        intent.putExtra("card_type", cardType);
                        intent.putExtra(TYPE_POSITION, index);
                        startActivityForResult(intent, REQUEST_ANSWER_CODE);
                    } else {
                        Intent intent = new Intent(this, AnswerCardActivity.class);
                        intent.putExtra("answerCard", (Serializable) mLtPractice);
                        // Cards opened for other question types always get card_type "2", so
                        // questions picked there come back with their answers shown.
                        intent.putExtra("card_type", "2");
                        startActivityForResult(intent, REQUEST_ANSWER_CODE);
                    }
                }

                break;
            case R.id.rv_collect:
                // Collecting needs a question id. In modes "1", "4" and "5" the current icon
                // decides the action: if it is not the selected image the question is collected,
                // otherwise the collection is cancelled.
                if (!TextUtils.isEmpty(mQuesId)) {
                    if (mModelType.equals("1") || mModelType.equals("4") || mModelType.equals("5")) {
                        // Drawables are compared through their constant state, which is shared by
                        // drawables loaded from the same resource. This tells whether the icon
                        // currently shows collect_sel.
                        if (!imageCollect.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(this, R.drawable.collect_sel).getConstantState())) {
                            practiceCollect();
                        } else {
                            practiceCancelCollect();
                        }
                    } else {
                        // In collection mode the button only cancels, and in wrong-question mode
                        // it only deletes.
                        if (mModelType.equals("2")) {
                            practiceCancelCollect();
                        } else if (mModelType.equals("3")) {
                            practiceDelWrong();
                        }
                    }

                } else {
                    // Shown when no question is loaded yet, so there is no id to send.
                    showToast(R.string.answer_collect_no);
                }
                break;
        }
    }

    /**
     * Sets the collect icon from the current question's collectionFlag, where "1" means collected.
     * practiceCollect and practiceCancelCollect keep that flag in step with the server.
     */
    private void showCollectState() {
        if (mLtPractice.get(index).collectionFlag.equals("1")) {
            imageCollect.setImageResource(R.drawable.collect_sel);
        } else {
            imageCollect.setImageResource(R.drawable.collect);
        }
    }


    /**
     * Redraws the question at index: controls for its type, the shared text through setData, then
     * either a restored pick or the revealed answer. The parameters shadow the fields of the same
     * name, and every caller passes those fields.
     */
    private void radioSelectStatus(int index, List<PracticeEntity> mLtPractice) {
        mQuesId = mLtPractice.get(index).id;
        if (mQuestionType.equals("1")) {
            // Re-enables the group and resets every button image, which clears the radio_checked
            // marker that cardData may have drawn on the previous question.
            practiceUtil.enableRadioGroup(radioSelectGroup);
            rbA.setButtonDrawable(R.drawable.item_radiobackground);
            rbB.setButtonDrawable(R.drawable.item_radiobackground);
            rbC.setButtonDrawable(R.drawable.item_radiobackground);
            rbD.setButtonDrawable(R.drawable.item_radiobackground);
            mSelectA = practiceUtil.getA(index, mLtPractice);
            mSelectB = practiceUtil.getB(index, mLtPractice);
            mSelectC = practiceUtil.getC(index, mLtPractice);
            mSelectD = practiceUtil.getD(index, mLtPractice);
            // Clears the previous question's check. The listener then fires with id -1, which
            // onCheckedChanged ignores.
            radioSelectGroup.clearCheck();
            // An option with no text is hidden with INVISIBLE, which keeps its space so the
            // remaining buttons do not shift.
            if (!TextUtils.isEmpty(mSelectA)) {
                rbA.setVisibility(View.VISIBLE);
                rbA.setText(mSelectA);
            } else {
                rbA.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mSelectB)) {
                rbB.setVisibility(View.VISIBLE);
                rbB.setText(mSelectB);
            } else {
                rbB.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mSelectC)) {
                rbC.setVisibility(View.VISIBLE);
                rbC.setText(mSelectC);
            } else {
                rbC.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mSelectD)) {
                rbD.setVisibility(View.VISIBLE);
                rbD.setText(mSelectD);
            } else {
                rbD.setVisibility(View.INVISIBLE);
            }
        } else if (mQuestionType.equals("3")) {
            practiceUtil.enableRadioGroup(radioSelectJudgeGroup);
            rbJudgeA.setButtonDrawable(R.drawable.item_radiobackground);
            rbJudgeB.setButtonDrawable(R.drawable.item_radiobackground);
            radioSelectJudgeGroup.clearCheck();
        } else if (mQuestionType.equals("2")) {
            // Multi-select questions rebuild their option list and adapter for the new index.
            checkStatus();
        } else if (mQuestionType.equals("4")) {
            initFullBlank();
        } else if (mQuestionType.equals("5")) {
            // Review mode "5" fills the short-answer box from the submitted stuChoose. Other modes
            // fill it from the answer typed here, or clear it.
            if (mModelType.equals("5")) {
                if (!TextUtils.isEmpty(mLtPractice.get(index).stuChoose)) {
                    editContent.setText(mLtPractice.get(index).stuChoose);
                } else {
                    editContent.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(mLtPractice.get(index).myAnswer)) {
                    editContent.setText(mLtPractice.get(index).myAnswer);
                } else {
                    editContent.setText("");
                }
            }

        }
        // setData must run before the reveal step, because answerVisible reads the answer fields
        // it copies.
        setData();
        // Modes "1", "4" and "5" go through cardType, which reveals the answer only when cardType
        // is not "1". Modes "2" and "3" go straight to answerVisible, which reveals only answered
        // questions.
        if (mModelType.equals("1") || mModelType.equals("4") || mModelType.equals("5")) {
            cardType();
        } else {
            answerVisible();
        }

    }


    /**
     * Copies the current question's title, answers and progress into the view and the cached
     * fields. Example: index 0 in a list of 12 shows "1/" and "12".
     */
    private void setData() {
        txtPercentNum.setText(index + 1 + "/");
        txtTotalNum.setText("" + mLtPractice.size());
        txtTitle.setText(Html.fromHtml(mLtPractice.get(index).title));
        mMyAnswer = mLtPractice.get(index).myAnswer;
        mRightAnswer = mLtPractice.get(index).answer;
        mMultiSelMyAnser = mLtPractice.get(index).multiSelMyAnser;
        mLtAnswerEdit = mLtPractice.get(index).mLtAnswerEdit;
        mSAnwserFullBlank = mLtPractice.get(index).mSAnwserFullBlank;
        // Starts each question with the answer hidden. answerVisible may show it again right
        // after.
        txtAnswer.setVisibility(View.INVISIBLE);
        txtAnswer.setText("");
    }

    /**
     * When answers are hidden, this re-checks the user's saved choice if the question has any
     * answer, whether a single answer or a multi-select list. Otherwise it reveals the answer.
     */
    private void cardType() {
        if (cardType.equals("1")) {
            if (!TextUtils.isEmpty(mLtPractice.get(index).myAnswer) || !ListUtil.isEmpty(mLtPractice.get(index).multiSelMyAnser)) {
                cardSelectData();
            }
        } else {
            answerVisible();
        }
    }

    /**
     * Decides per question type and mode whether to show "answer: ..." and lock the input. Mode
     * "5" always reveals, modes "2" and "3" reveal only when the user has answered, and other
     * modes reveal unconditionally. It finishes with cardData marking the user's choice.
     */
    private void answerVisible() {
        if (mQuestionType.equals("1")) {
            if (mModelType.equals("5")) {
                txtAnswer.setVisibility(View.VISIBLE);
                txtAnswer.setText(getString(R.string.practice_answer) + mRightAnswer);
                practiceUtil.disableRadioGroup(radioSelectGroup);
            } else {
                if (mModelType.equals("2") || mModelType.equals("3")) {
                    if (!TextUtils.isEmpty(mMyAnswer)) {
                        txtAnswer.setVisibility(View.VISIBLE);
                        txtAnswer.setText(getString(R.string.practice_answer) + mRightAnswer);
                        practiceUtil.disableRadioGroup(radioSelectGroup);
                    }
                } else {
                    txtAnswer.setVisibility(View.VISIBLE);
                    txtAnswer.setText(getString(R.string.practice_answer) + mRightAnswer);
                    practiceUtil.disableRadioGroup(radioSelectGroup);
                }
            }
        } else if (mQuestionType.equals("3")) {
            if (mModelType.equals("5")) {
                txtAnswer.setVisibility(View.VISIBLE);
                // The judge answer is shown as the practice_right_txt or practice_wrong_txt text,
                // chosen by comparing the stored correct answer with the practice_right string.
                if (mRightAnswer.equals(getString(R.string.practice_right))) {
                    txtAnswer.setText(getString(R.string.practice_answer) + getString(R.string.practice_right_txt));
                } else {
                    txtAnswer.setText(getString(R.string.practice_answer) + getString(R.string.practice_wrong_txt));
                }
                practiceUtil.disableRadioGroup(radioSelectJudgeGroup);
            } else {
                if (mModelType.equals("2") || mModelType.equals("3")) {
                    if (!TextUtils.isEmpty(mMyAnswer)) {
                        txtAnswer.setVisibility(View.VISIBLE);
                        if (mRightAnswer.equals(getString(R.string.practice_right))) {
                            txtAnswer.setText(getString(R.string.practice_answer) + getString(R.string.practice_right_txt));
                        } else {
                            txtAnswer.setText(getString(R.string.practice_answer) + getString(R.string.practice_wrong_txt));
                        }
                        practiceUtil.disableRadioGroup(radioSelectJudgeGroup);
                    }
                } else {
                    txtAnswer.setVisibility(View.VISIBLE);
                    if (mRightAnswer.equals(getString(R.string.practice_right))) {
                        txtAnswer.setText(getString(R.string.practice_answer) + getString(R.string.practice_right_txt));
                    } else {
                        txtAnswer.setText(getString(R.string.practice_answer) + getString(R.string.practice_wrong_txt));
                    }
                    practiceUtil.disableRadioGroup(radioSelectJudgeGroup);
                }
            }

        } else if (mQuestionType.equals("2")) {
            if (mModelType.equals("5")) {
                txtAnswer.setVisibility(View.VISIBLE);
                txtAnswer.setVisibility(View.VISIBLE);
                txtAnswer.setText(getString(R.string.practice_answer) + mLtPractice.get(index).answer);
            } else {
                if (mModelType.equals("2") || mModelType.equals("3")) {
                    if (!ListUtil.isEmpty(mMultiSelMyAnser)) {
                        txtAnswer.setVisibility(View.VISIBLE);
                        txtAnswer.setVisibility(View.VISIBLE);
                        txtAnswer.setText(getString(R.string.practice_answer) + mLtPractice.get(index).answer);
                    }
                } else {
                    txtAnswer.setVisibility(View.VISIBLE);
                    txtAnswer.setVisibility(View.VISIBLE);
                    txtAnswer.setText(getString(R.string.practice_answer) + mLtPractice.get(index).answer);
                }
            }

        } else if (mQuestionType.equals("4")) {
            if (mModelType.equals("5")) {
                // The split limit of -1 keeps empty parts, so blank answers keep their place.
                // Example: "a,,c" fills three boxes with the middle one empty, and "a," fills two.
                String[] studentFull = mLtPractice.get(index).stuChoose.split(",", -1);
                if (studentFull.length == 1) {
                    editContent1.setText(EscapeUtils.unescape(studentFull[0]));
                } else if (studentFull.length == 2) {
                    editContent1.setText(EscapeUtils.unescape(studentFull[0]));
                    editContent2.setText(EscapeUtils.unescape(studentFull[1]));
                } else if (studentFull.length == 3) {
                    editContent1.setText(EscapeUtils.unescape(studentFull[0]));
                    editContent2.setText(EscapeUtils.unescape(studentFull[1]));
                    editContent3.setText(EscapeUtils.unescape(studentFull[2]));
                } else if (studentFull.length == 4) {
                    editContent1.setText(EscapeUtils.unescape(studentFull[0]));
                    editContent2.setText(EscapeUtils.unescape(studentFull[1]));
                    editContent3.setText(EscapeUtils.unescape(studentFull[2]));
                    editContent4.setText(EscapeUtils.unescape(studentFull[3]));
                }
                editContent1.setEnabled(false);
                editContent2.setEnabled(false);
                editContent3.setEnabled(false);
                editContent4.setEnabled(false);
                txtAnswer.setVisibility(View.VISIBLE);
                txtAnswer.setText(getString(R.string.practice_answer) + mLtPractice.get(index).answer);
            } else {
                // Outside review mode, the blanks stay editable only while nothing has been saved
                // for the question and the card did not ask for answers to be shown with "2".
                if (ListUtil.isEmpty(mLtAnswerEdit) && (!cardType.equals("2"))) {
                    editContent1.setEnabled(true);
                    editContent2.setEnabled(true);
                    editContent3.setEnabled(true);
                    editContent4.setEnabled(true);
                    txtAnswer.setVisibility(View.INVISIBLE);
                    txtAnswer.setText("");
                } else {
                    editContent1.setEnabled(false);
                    editContent2.setEnabled(false);
                    editContent3.setEnabled(false);
                    editContent4.setEnabled(false);
                    txtAnswer.setVisibility(View.VISIBLE);
                    txtAnswer.setText(getString(R.string.practice_answer) + mLtPractice.get(index).answer);
                }
            }

        } else if (mQuestionType.equals("5")) {
            if (mModelType.equals("5")) {
                editContent.setEnabled(false);
                txtAnswer.setVisibility(View.VISIBLE);
                txtAnswer.setText(getString(R.string.practice_answer) + Html.fromHtml(mLtPractice.get(index).answer));
            } else {
                // The short answer follows the same rule: it stays editable while myAnswer is
                // empty and cardType is not "2", and is otherwise locked with the correct answer
                // displayed as HTML.
                if (TextUtils.isEmpty(mMyAnswer) && (!cardType.equals("2"))) {
                    editContent.setEnabled(true);
                    txtAnswer.setVisibility(View.INVISIBLE);
                    txtAnswer.setText("");
                } else {
                    editContent.setEnabled(false);
                    txtAnswer.setVisibility(View.VISIBLE);
                    txtAnswer.setText(getString(R.string.practice_answer) + Html.fromHtml(mLtPractice.get(index).answer));
                }
            }

        }
        cardData();
    }


    /**
     * Marks the user's choice by changing the button image to radio_checked instead of checking
     * it. This way a disabled group shows the pick without firing onCheckedChanged. Mode "5" reads
     * stuChoose, and other modes read myAnswer.
     */
    private void cardData() {
        if (mModelType.equals("5")) {
            if (mQuestionType.equals("1")) {
                if (mLtPractice.get(index).stuChoose.equals("A")) {
                    rbA.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).stuChoose.equals("B")) {
                    rbB.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).stuChoose.equals("C")) {
                    rbC.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).stuChoose.equals("D")) {
                    rbD.setButtonDrawable(R.drawable.radio_checked);
                }
            } else if (mQuestionType.equals("3")) {
                if (mLtPractice.get(index).stuChoose.equals(getString(R.string.practice_right))) {
                    rbJudgeA.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).stuChoose.equals(getString(R.string.practice_wrong))) {
                    rbJudgeB.setButtonDrawable(R.drawable.radio_checked);
                }
            }
        } else {
            if (mQuestionType.equals("1")) {
                if (mLtPractice.get(index).myAnswer.equals("A")) {
                    rbA.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).myAnswer.equals("B")) {
                    rbB.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).myAnswer.equals("C")) {
                    rbC.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).myAnswer.equals("D")) {
                    rbD.setButtonDrawable(R.drawable.radio_checked);
                }
            } else if (mQuestionType.equals("3")) {
                if (mLtPractice.get(index).myAnswer.equals(getString(R.string.practice_right))) {
                    rbJudgeA.setButtonDrawable(R.drawable.radio_checked);
                } else if (mLtPractice.get(index).myAnswer.equals(getString(R.string.practice_wrong))) {
                    rbJudgeB.setButtonDrawable(R.drawable.radio_checked);
                }
            }
        }
    }

    /**
     * Restores the user's pick by really checking the button. The change listener then fires and
     * writes the same value back into the entity, which leaves it unchanged.
     */
    private void cardSelectData() {
        if (mQuestionType.equals("1")) {
            if (mLtPractice.get(index).myAnswer.equals("A")) {
                rbA.setChecked(true);
            } else if (mLtPractice.get(index).myAnswer.equals("B")) {
                rbB.setChecked(true);
            } else if (mLtPractice.get(index).myAnswer.equals("C")) {
                rbC.setChecked(true);
            } else if (mLtPractice.get(index).myAnswer.equals("D")) {
                rbD.setChecked(true);
            }
        } else if (mQuestionType.equals("3")) {
            if (mLtPractice.get(index).myAnswer.equals(getString(R.string.practice_right))) {
                rbJudgeA.setChecked(true);
            } else if (mLtPractice.get(index).myAnswer.equals(getString(R.string.practice_wrong))) {
                rbJudgeB.setChecked(true);
            }
        }
    }

    /**
     * Fills the title, id and options of the question at index. The progress shows "size/" when
     * opened with "pro" and "1/" otherwise. Example: "pro" with 8 questions shows "8/" and "8".
     */
    private void initData() {
        txtTitle.setText(Html.fromHtml(mLtPractice.get(index).title));
        mQuesId = mLtPractice.get(index).id;
        if (mQuestionType.equals("1")) {
            mSelectA = practiceUtil.getA(index, mLtPractice);
            mSelectB = practiceUtil.getB(index, mLtPractice);
            mSelectC = practiceUtil.getC(index, mLtPractice);
            mSelectD = practiceUtil.getD(index, mLtPractice);
            if (!TextUtils.isEmpty(mSelectA)) {
                rbA.setVisibility(View.VISIBLE);
                rbA.setText(mSelectA);
            } else {
                rbA.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mSelectB)) {
                rbB.setVisibility(View.VISIBLE);
                rbB.setText(mSelectB);
            } else {
                rbB.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mSelectC)) {
                rbC.setVisibility(View.VISIBLE);
                rbC.setText(mSelectC);
            } else {
                rbC.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mSelectD)) {
                rbD.setVisibility(View.VISIBLE);
                rbD.setText(mSelectD);
            } else {
                rbD.setVisibility(View.INVISIBLE);
            }
        } else if (mQuestionType.equals("2")) {
            checkStatus();
        }
        if (getIntent().hasExtra("pro")) {
            txtPercentNum.setText(mLtPractice.size() + "/");
        } else {
            txtPercentNum.setText("1/");
        }
        txtTotalNum.setText("" + mLtPractice.size());
        // Only mode "1" refreshes the collect icon here.
        if (mModelType.equals("1")) {
            showCollectState();
        }
    }


    /**
     * Prepares the fill-in boxes: one box per comma-separated part of the correct answer, cleared,
     * then refilled from the saved blanks.
     */
    private void initFullBlank() {
        mltAnswers.clear();
        PracticeEntity practiceEntity = mLtPractice.get(index);
        // A plain split drops trailing empty parts. Example: "a,b,c" gives three blanks, so
        // editContent1 to editContent3 show and editContent4 is hidden. More than four parts leave
        // visibility as it was.
        String[] sourceStrArray = practiceEntity.answer.split(",");
        for (int i = 0; i < sourceStrArray.length; i++) {
            mltAnswers.add(sourceStrArray[i]);
        }
        if (mltAnswers.size() == 1) {
            editContent1.setVisibility(View.VISIBLE);
            editContent2.setVisibility(View.GONE);
            editContent3.setVisibility(View.GONE);
            editContent4.setVisibility(View.GONE);
        } else if (mltAnswers.size() == 2) {
            editContent1.setVisibility(View.VISIBLE);
            editContent2.setVisibility(View.VISIBLE);
            editContent3.setVisibility(View.GONE);
            editContent4.setVisibility(View.GONE);
        } else if (mltAnswers.size() == 3) {
            editContent1.setVisibility(View.VISIBLE);
            editContent2.setVisibility(View.VISIBLE);
            editContent3.setVisibility(View.VISIBLE);
            editContent4.setVisibility(View.GONE);
        } else if (mltAnswers.size() == 4) {
            editContent1.setVisibility(View.VISIBLE);
            editContent2.setVisibility(View.VISIBLE);
            editContent3.setVisibility(View.VISIBLE);
            editContent4.setVisibility(View.VISIBLE);
        }
        // The boxes are cleared first so text from the previous question does not carry over when
        // nothing was saved.
        editContent1.setText("");
        editContent2.setText("");
        editContent3.setText("");
        editContent4.setText("");
        // Saved text is restored by count, from one to four entries. Each title passes through
        // Html.fromHtml.
        if (!ListUtil.isEmpty(practiceEntity.mLtAnswerEdit)) {
            if (practiceEntity.mLtAnswerEdit.size() == 1) {
                editContent1.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(0).title));
            } else if (practiceEntity.mLtAnswerEdit.size() == 2) {
                editContent1.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(0).title));
                editContent2.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(1).title));
            } else if (practiceEntity.mLtAnswerEdit.size() == 3) {
                editContent1.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(0).title));
                editContent2.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(1).title));
                editContent3.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(2).title));
            } else if (practiceEntity.mLtAnswerEdit.size() == 4) {
                editContent1.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(0).title));
                editContent2.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(1).title));
                editContent3.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(2).title));
                editContent4.setText(Html.fromHtml(practiceEntity.mLtAnswerEdit.get(3).title));
            }
        }
    }

    /**
     * Shows the one answer area that fits mQuestionType and hides the rest. An unknown type
     * changes nothing.
     */
    private void questionType() {
        if (mQuestionType.equals("1")) {
            radioSelectGroup.setVisibility(View.VISIBLE);
            radioSelectJudgeGroup.setVisibility(View.GONE);
            layoutSelectMulti.setVisibility(View.GONE);
            layoutFullBank.setVisibility(View.GONE);
            layoutShortAnswer.setVisibility(View.GONE);
        } else if (mQuestionType.equals("3")) {
            radioSelectGroup.setVisibility(View.GONE);
            radioSelectJudgeGroup.setVisibility(View.VISIBLE);
            layoutSelectMulti.setVisibility(View.GONE);
            layoutFullBank.setVisibility(View.GONE);
            layoutShortAnswer.setVisibility(View.GONE);
        } else if (mQuestionType.equals("2")) {
            radioSelectGroup.setVisibility(View.GONE);
            layoutFullBank.setVisibility(View.GONE);
            radioSelectJudgeGroup.setVisibility(View.GONE);
            layoutSelectMulti.setVisibility(View.VISIBLE);
            layoutFullBank.setVisibility(View.GONE);
            layoutShortAnswer.setVisibility(View.GONE);
        } else if (mQuestionType.equals("4")) {
            radioSelectGroup.setVisibility(View.GONE);
            radioSelectJudgeGroup.setVisibility(View.GONE);
            layoutSelectMulti.setVisibility(View.GONE);
            layoutFullBank.setVisibility(View.VISIBLE);
            layoutShortAnswer.setVisibility(View.GONE);
        } else if (mQuestionType.equals("5")) {
            radioSelectGroup.setVisibility(View.GONE);
            radioSelectJudgeGroup.setVisibility(View.GONE);
            layoutSelectMulti.setVisibility(View.GONE);
            layoutFullBank.setVisibility(View.GONE);
            layoutShortAnswer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the navigation title for the question type. Fill-in and short-answer questions also get
     * the finish icon through initNavigationBackOption. An empty type leaves the bar unchanged.
     */
    private void initTitle() {
        if (!TextUtils.isEmpty(mQuestionType)) {
            if (mQuestionType.equals("1")) {
                initNavigationBack(R.string.radio_select);
            } else if (mQuestionType.equals("3")) {
                initNavigationBack(R.string.practice_judge);
            } else if (mQuestionType.equals("2")) {
                initNavigationBack(R.string.practice_multisle_title);
            } else if (mQuestionType.equals("4")) {
                initNavigationBackOption(R.string.exam_full_tilte, R.drawable.ic_cube_nav_finish);
            } else if (mQuestionType.equals("5")) {
                initNavigationBackOption(R.string.exam_short, R.drawable.ic_cube_nav_finish);
            }
        }

    }

    /**
     * Sets the heading text above the question for each type. An unknown type leaves the previous
     * text.
     */
    private void initQuestionTitle() {
        if (mQuestionType.equals("1")) {
            txtQuestionTitle.setText(getString(R.string.select_text));
        } else if (mQuestionType.equals("3")) {
            txtQuestionTitle.setText(getString(R.string.practice_judge_title));
        } else if (mQuestionType.equals("2")) {
            txtQuestionTitle.setText(getString(R.string.practice_multisle));
        } else if (mQuestionType.equals("4")) {
            txtQuestionTitle.setText(getString(R.string.exam_full));
        } else if (mQuestionType.equals("5")) {
            txtQuestionTitle.setText(getString(R.string.exam_text));
        }

    }


    /**
     * 练习
     */
    private void practiceQuetion() {
        // The loading view stays until the UI handler's message or the error callback hides it.
        showLoadingView();
        Log.e(TAG, ApiConst.STUDNET_PRACTICE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getQuestion(manager.getUserId(), mCourseId, "1"))) + JsonParamUtil.getQuestion(manager.getUserId(), mCourseId, mQuestionType));
        // The request URL is the endpoint followed by the DES-encoded JSON parameters (user id,
        // course id and question type), passed through paraRep.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_PRACTICE + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getQuestion(manager.getUserId(), mCourseId, mQuestionType))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is DES-decoded with the same key before being read as JSON.
                String des = DESUtil.decode(DES_KEY, response);
                Log.e(TAG, des);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // Code "00" means success. Any other code hides the content and shows the
                    // no-data view.
                    if (code.equals("00")) {
                        arrayObjectData = objectData.getJSONArray("data");
                        // Questions are read from the first element of the outer "data" array,
                        // whose own "data" array is parsed into PracticeEntity objects.
                        JSONArray arrayDataOne = arrayObjectData.getJSONObject(0).getJSONArray("data");
                        if (mLtPractice != null) {
                            mLtPractice = JSON.parseArray(arrayDataOne.toString(), PracticeEntity.class);
                        }
                        // Drawing happens in handleMessage, which also hides the loading view.
                        mUIHandler.sendEmptyMessage(OK);
                    } else {
                        rvAll.setVisibility(View.INVISIBLE);
                        rvNodata.setVisibility(View.VISIBLE);
                        hideLoadingView();
                    }
                } catch (
                        JSONException e
                        )

                {
                    // A malformed reply is only printed. The screen keeps its current state.
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
            }
        }

        );
        // Ten-second timeout, no retries, and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }

    /**
     * 收藏
     */
    private void practiceCollect() {
        // Collects the shown question on the server. On success it sets the entity flag to "1" and
        // the selected icon, so showCollectState agrees when the user returns to the question.
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_COLLECT + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                Log.e(TAG, des + mQuesId);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        showToast("收藏成功");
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
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
            }
        }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }

    /**
     * Cancels the collection of the shown question. The same request serves both the toggle in
     * modes "1", "4" and "5" and the removal of items from a list in the other modes.
     */
    private void practiceCancelCollect() {
        showLoadingView();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_CANCEL_COLLECT + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String des = DESUtil.decode(DES_KEY, response);
                Log.e(TAG, des + mQuesId);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        showToast("取消收藏");
                        // In toggle modes only the flag and icon change, and the question stays in
                        // the list.
                        if (mModelType.equals("1") || mModelType.equals("4") || mModelType.equals("5")) {
                            imageCollect.setImageResource(R.drawable.collect);
                            setCollectFlag("0");
                        } else {
                            // In list modes the question leaves the list, the total is updated,
                            // and a neighbour is shown through cancelADeleteQue. An emptied list
                            // shows the no-data view.
                            mLtPractice.remove(index);
                            txtTotalNum.setText("" + mLtPractice.size());
                            if (mLtPractice.size() > 0) {
                                cancelADeleteQue();
                            } else {
                                rvNodata.setVisibility(View.VISIBLE);
                            }
                            imageCollect.setImageResource(R.drawable.collect_sel);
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
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
            }
        }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }

    /**
     * Sets collectionFlag on the current entity, which showCollectState later reads.
     */
    private void setCollectFlag(String collect) {
        PracticeEntity practiceEntity = mLtPractice.get(index);
        practiceEntity.collectionFlag = collect;
        mLtPractice.set(index, practiceEntity);
    }

    //删除错题
    private void practiceDelWrong() {
        // Deletes the shown question from the wrong-question list on the server. Unlike the
        // collect requests it does not show a loading view first.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.STUDNET_DELETE_WRONG + paraRep(DESUtil.encode(DES_KEY, JsonParamUtil.getCollectQuestion(manager.getUserId(), mQuesId))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode(DES_KEY, response);
                Log.e(TAG, des + mQuesId);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    if (code.equals("00")) {
                        // On success the question is removed locally and the count and view are
                        // updated as in practiceCancelCollect.
                        mLtPractice.remove(index);
                        txtTotalNum.setText("" + mLtPractice.size());

                        if (mLtPractice.size() > 0) {
                            cancelADeleteQue();
                        } else {
                            rvNodata.setVisibility(View.VISIBLE);
                        }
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
            public void onErrorResponse(VolleyError volleyError) {
                hideLoadingView();
            }
        }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);

    }

    /**
     * After a removal, steps to the question before the removed slot, or shows the new first
     * question when index was 0. Example: removing index 3 of 6 leaves 5, shows index 2, and both
     * this method and setData display "3/".
     */
    private void cancelADeleteQue() {
        if (mLtPractice.size() > 0) {
            if (index > 0) {
                txtPercentNum.setText(index + "/");
                index--;
                radioSelectStatus(index, mLtPractice);
                mQuesId = mLtPractice.get(index).id;
            } else {
                index = 0;
                txtPercentNum.setText("1/");
                radioSelectStatus(index, mLtPractice);
                mQuesId = mLtPractice.get(index).id;
            }
        }
    }


    /**
     * Builds one adapter row per entry of choose, labelled A to E through PracticeUtil for rows 0
     * to 4. Later rows get no label. Every row shares the question's multiSelMyAnser list and
     * isSelected map.
     */
    private void checkStatus() {
        List<MultiSelEntity> list = new ArrayList<>();
        // In review mode "5" a padded list of the student's choices is also built through
        // studentChoose.
        if (mModelType.equals("5")) {
            ArrayList<String> ltStuChoose = new ArrayList<>();
            studentChoose(ltStuChoose);
        }
        for (int i = 0; i < mLtPractice.get(index).choose.size(); i++) {
            MultiSelEntity multiSelEntity = new MultiSelEntity();
            if (i == 0) {
                multiSelEntity.sel = PracticeUtil.getIstance().getA(index, mLtPractice);
            } else if (i == 1) {
                multiSelEntity.sel = PracticeUtil.getIstance().getB(index, mLtPractice);
            } else if (i == 2) {
                multiSelEntity.sel = PracticeUtil.getIstance().getC(index, mLtPractice);
            } else if (i == 3) {
                multiSelEntity.sel = PracticeUtil.getIstance().getD(index, mLtPractice);
            } else if (i == 4) {
                multiSelEntity.sel = PracticeUtil.getIstance().getE(index, mLtPractice);
            }
            multiSelEntity.myAnswer = mLtPractice.get(index).multiSelMyAnser;
            multiSelEntity.isSelected = mLtPractice.get(index).isSelected;
            list.add(multiSelEntity);
        }
        // A new adapter is created for each question, so rows from the previous question never mix
        // in.
        multiSelAdapter = new MultiSelAdapter(this, list);
        multiSelAdapter.clearData();
        multiSelAdapter.addAllData(list);
        lvMultisel.setAdapter(multiSelAdapter);
    }

    /**
     * Splits stuChoose on commas into the given list and pads it to at least six entries. Example:
     * "A,C" becomes A, C and four empty strings.
     */
    private void studentChoose(ArrayList<String> ltStuChoose) {
        String[] stuChoose = mLtPractice.get(index).stuChoose.split(",");
        for (String mychoose : stuChoose) {
            ltStuChoose.add(mychoose);
        }
        for (int j = 0; j <= 5; j++) {
            if (ltStuChoose.size() <= j) {
                ltStuChoose.add("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IOSDialogUtils.showIOSDialog(this, new IOSDialogUtils.OnClickIOSDialog() {
                @Override
                public void whatTodoWhenClick() {
                    finish();
                }
            }, "确认要退出练习吗？");
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
