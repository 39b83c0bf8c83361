/*
 * Grid adapter for the exam answer sheet: each cell shows a question number from mIds, with a
 * background picked by whether the question at the same index in ExamInfoActivity.questionList has
 * an answer. Both arrays are read by position, so they must be in the same order, and questionList
 * must be at least as long as mIds.
 */
package com.cn.elnenix.room.activity.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.check.bean.ExamInfoBean;

import java.util.List;

/**
 * 考核答题卡：题号网格，已作答的题号为 right 背景，未作答为 wrong 背景
 * （读 ExamInfoActivity.questionList 的作答、填空与附件）
 */
public class ExamAnswerAdapter extends BaseAdapter {
    private Context mContext;
    // 整个GridView中所有item对应的题号数组
    private int[] mIds;

    public ExamAnswerAdapter(Context context, int[] mIds, boolean isResult) {
        mContext = context;
        this.mIds = mIds;
    }

    @Override
    public int getCount() {
        return mIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView select;
        // The TextView is kept as the row's tag, so recycled cells skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            select = (TextView) convertView.findViewById(R.id.gv_item_select);
            convertView.setTag(select);
        } else {
            select = (TextView) convertView.getTag();
        }
        select.setText("" + mIds[position]);
        // questionList is read on every bind, so after an answer changes, notifyDataSetChanged
        // refreshes the colour.
        select.setBackgroundResource(isAnswered(ExamInfoActivity.questionList.get(position))
                ? R.drawable.right : R.drawable.wrong);
        return convertView;
    }

    /**
     * A question counts as answered when any one holds: a non-empty studentAnswer, any non-empty
     * blank in mFill, or a non-empty fileName list. For example, mFill ["", "3"] counts as
     * answered, while a null mFill with an empty answer and no files does not.
     */
    private static boolean isAnswered(ExamInfoBean.DataBean.QuestionListBean question) {
        if (question.getStudentAnswer() != null && question.getStudentAnswer().length() > 0) {
            return true;
        }
        List<String> fill = question.getmFill();
        if (fill != null) {
            for (String s : fill) {
                if (s != null && s.length() > 0) {
                    return true;
                }
            }
        }
        return question.getFileName() != null && !question.getFileName().isEmpty();
    }
}
