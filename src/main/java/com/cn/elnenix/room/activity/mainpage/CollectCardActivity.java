/*
 * Shows a list card for the practice questions passed in the "answerCard" extra. Each question
 * becomes a numbered row carrying its blank answers, its correct answer and the user's own answer,
 * displayed by `FullBlankAdapter`, with no scoring. Tapping a row ends the screen with RESULT_OK
 * and the row position.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.FullBlankAdapter;
import com.cn.elnenix.room.entity.PracticeEntity;
import com.cn.elnenix.room.entity.RadioSelectEntity;
import com.cn.elnenix.room.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectCardActivity extends BaseActivity {

    private List<PracticeEntity> ltPractice = new ArrayList<PracticeEntity>();//客观题数据集合

    private List<RadioSelectEntity> ltFullAnswer = new ArrayList<RadioSelectEntity>();//答题卡数据集合

    public static final String KEY = "answerCard";

    private ListView ltCollectCard;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collect_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.answer_card);

        ltCollectCard = (ListView) findViewById(R.id.rd_full_select);
        ltPractice = (List<PracticeEntity>) getIntent().getSerializableExtra(KEY);
        // A null or empty list leaves the card empty, and the adapter is still attached.
        if (!ListUtil.isEmpty(ltPractice)) {
            for (int i = 0; i < ltPractice.size(); i++) {
                RadioSelectEntity radioSelectEntity = new RadioSelectEntity();
                radioSelectEntity.answerNum = i + 1 + "";
                radioSelectEntity.type = ltPractice.get(i).type;
                radioSelectEntity.id = ltPractice.get(i).id;
                // All three answer fields are copied unchanged; comparing or marking them is left
                // to the adapter.
                radioSelectEntity.fullExAnswer = ltPractice.get(i).mSAnwserFullBlank;
                radioSelectEntity.fullRelaAnswer = ltPractice.get(i).answer;
                radioSelectEntity.fullMyAnswer = ltPractice.get(i).myAnswer;
                ltFullAnswer.add(radioSelectEntity);
            }
        }
        FullBlankAdapter fullBlankAdapter = new FullBlankAdapter(this);
        fullBlankAdapter.clearData();
        fullBlankAdapter.addAllData(ltFullAnswer);
        ltCollectCard.setAdapter(fullBlankAdapter);

        ltCollectCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position equals the question's index in the passed list; unlike the answer
                // card, no card_type is returned.
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }



}
