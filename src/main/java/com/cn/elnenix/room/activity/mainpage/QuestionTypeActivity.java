/*
 * Shows a list of question types for a course and opens NewAnswerActivity for the one the user
 * taps. onCreate reads the course id and mode type from the launching intent before initView runs,
 * because initData uses the mode type to decide how many entries to build. It builds three entries
 * normally and five when the type is "2". A tap forwards the same course id and type, plus a
 * question_type code that equals the tapped position plus one.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.QuestionTypeAdapter;
import com.cn.elnenix.room.entity.QuestionTypeEntity;
import com.cn.elnenix.room.newAnswer.NewAnswerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题型界面
 */
public class QuestionTypeActivity extends BaseActivity {

    /**
     * Filled once by initData, then handed to the adapter through addAllData; it is not refilled
     * later.
     */
    private List<QuestionTypeEntity> ltQuestionType = new ArrayList<>();
    private ListView lvQuestionType;
    private QuestionTypeAdapter questionTypeAdapter;
    private String mCourseId;
    private String mModelType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_question_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.select_question);

        Intent intent = getIntent();
        // Both extras must be read here, before initView, because initData calls equals on
        // mModelType.
        mCourseId = intent.getStringExtra("courseid");
        mModelType = intent.getStringExtra("type");
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // initData runs before the adapter is created, so the adapter gets the whole list in one
        // addAllData call.
        initData();
        lvQuestionType = (ListView) findViewById(R.id.lv_question_type);
        questionTypeAdapter = new QuestionTypeAdapter(this);
        questionTypeAdapter.addAllData(ltQuestionType);
        lvQuestionType.setAdapter(questionTypeAdapter);
        lvQuestionType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionTypeActivity.this, NewAnswerActivity.class);
                intent.putExtra("courseid", mCourseId);
                intent.putExtra("type", mModelType);
                // Position maps to the code position + 1; for example, tapping the third row
                // (position 2) sends "3". Positions 3 and 4 exist only when the type is "2", and
                // any other position starts nothing.
                if(position == 0) {
                    intent.putExtra("question_type", "1");
                    startActivity(intent);
                } else if(position == 1){
                    intent.putExtra("question_type", "2");
                    startActivity(intent);
                } else if(position == 2){
                    intent.putExtra("question_type", "3");
                    startActivity(intent);
                } else if(position == 3){
                    intent.putExtra("question_type", "4");
                    startActivity(intent);
                } else if(position == 4){
                    intent.putExtra("question_type", "5");
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        ltQuestionType.add(new QuestionTypeEntity(getString(R.string.quest_type_image1), getString(R.string.quest_type_title1), getString(R.string.quest_type_content1)));
        ltQuestionType.add(new QuestionTypeEntity(getString(R.string.quest_type_image2), getString(R.string.quest_type_title2), getString(R.string.quest_type_content2)));
        ltQuestionType.add(new QuestionTypeEntity(getString(R.string.quest_type_image3), getString(R.string.quest_type_title3), getString(R.string.quest_type_content3)));
        // Only mode type "2" adds the fourth and fifth entries, so every other type shows exactly
        // three rows.
        if (mModelType.equals("2")) {
            ltQuestionType.add(new QuestionTypeEntity(getString(R.string.quest_type_title4), getString(R.string.quest_type_title4), getString(R.string.quest_type_content4)));
            ltQuestionType.add(new QuestionTypeEntity(getString(R.string.quest_type_title5), getString(R.string.quest_type_title5), getString(R.string.quest_type_content5)));
        }
    }
}
