/*
 * Shows an answer card for the list of practice items passed in the intent under KEY, one row per
 * item, and returns the tapped row's position to the caller. Each PracticeEntity becomes a
 * RadioSelectEntity that carries a one-based number, the item's type and id, and the user's own
 * answer. Tapping a row sets RESULT_OK with a "position" extra and closes the screen.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.ShortAnswerAdapter;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.entity.RadioSelectEntity;
import com.cn.elnenix.room.util.ListUtil;
import com.cn.elnenix.room.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简答题答题卡
 */
public class ShortAnswerCardActivity extends BaseActivity {

    /**
     * Intent extra name under which the caller puts a serializable List of PracticeEntity; the
     * same name is read back in onCreate.
     */
    public static final String KEY = "answerCard";

    private List<PracticeEntity> ltPractice = new ArrayList<>();
    private List<RadioSelectEntity> ltShortAnswer = new ArrayList<>();

    private CustomListView custShortAnswer;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_short_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.answer_card);
        custShortAnswer = ((CustomListView) findViewById(R.id.rd_short_answer));
        ltPractice = (List<PracticeEntity>) getIntent().getSerializableExtra(KEY);
        // Rows are built only when ListUtil.isEmpty reports items; otherwise the adapter receives
        // the still-empty ltShortAnswer.
        if (!ListUtil.isEmpty(ltPractice)){
            for (int i = 0; i < ltPractice.size(); i++) {
                RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                // Numbers are one-based: the first item (i = 0) shows "1" and the tenth shows
                // "10".
                radioSelectEntity.answerNum = (i + 1) + "";
                radioSelectEntity.type = ltPractice.get(i).type;
                radioSelectEntity.id = ltPractice.get(i).id;
                radioSelectEntity.shortAnswer = ltPractice.get(i).myAnswer;
                ltShortAnswer.add(radioSelectEntity);
            }
        }

        ShortAnswerAdapter answerCardAdapter = new ShortAnswerAdapter(this);
        answerCardAdapter.clearData();
        answerCardAdapter.addAllData(ltShortAnswer);
        custShortAnswer.setAdapter(answerCardAdapter);
        custShortAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The returned position is the zero-based row index, so it lines up with the index
                // into the practice list the caller sent.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                ShortAnswerCardActivity.this.finish();
            }
        });
    }


}
