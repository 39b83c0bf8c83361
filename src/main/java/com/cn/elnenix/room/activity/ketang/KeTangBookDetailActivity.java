/*
 * Shows one book entry's name, date, question, content and knowledge text, all handed in as Intent
 * extras. The static getIntent stores the five strings under the KEY_ constants, and initView,
 * called from onCreate, reads the same keys back into five TextViews.
 */
package com.cn.elnenix.room.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;

public class KeTangBookDetailActivity extends BaseActivity {
    private TextView txtName;
    private TextView txtDate;
    private TextView txtQuest;
    private TextView txtContent;
    private TextView txtKnowLedge;
    /**
     * Each key is used both for writing the extra in getIntent and for reading it in initView, so
     * the stored text only matches the value read back while both sides use these constants.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_DATE = "date";
    public static final String KEY_QUEST = "quest";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_KNOWLEDGE = "kwonledge";
    /**
     * Static factory with five parameters, so it overloads rather than hides Activity's
     * no-argument getIntent(), which initView calls to read the extras back.
     */
    public static Intent getIntent(Activity context,String name,String date,
                                   String quest,String content,String kwonledge){
        Intent intent = new Intent(context,KeTangBookDetailActivity.class);
        intent.putExtra(KEY_NAME,name);
        intent.putExtra(KEY_DATE,date);
        intent.putExtra(KEY_QUEST,quest);
        intent.putExtra(KEY_CONTENT,content);
        intent.putExtra(KEY_KNOWLEDGE,kwonledge);
        return intent;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.activity_ketangbook_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.book_detail);
        initView();
    }

    /**
     * The views must be looked up before they are filled, so this runs after super.onCreate in
     * onCreate.
     */
    private void initView() {
        txtName = (TextView)super.findViewById(R.id.txt_name);
        txtDate = (TextView)super.findViewById(R.id.txt_date);
        txtQuest = (TextView)super.findViewById(R.id.txt_quest);
        txtContent = (TextView)super.findViewById(R.id.txt_content);
        txtKnowLedge = (TextView)super.findViewById(R.id.txt_kwonledge);
        Intent intent = getIntent();
        // A missing extra yields null, and TextView.setText treats a null CharSequence as empty
        // text, so the field just shows blank.
        txtName.setText(intent.getStringExtra(KEY_NAME));
        txtDate.setText(intent.getStringExtra(KEY_DATE));
        txtQuest.setText(intent.getStringExtra(KEY_QUEST));
        txtContent.setText(intent.getStringExtra(KEY_CONTENT));
        txtKnowLedge.setText(intent.getStringExtra(KEY_KNOWLEDGE));
    }
}
