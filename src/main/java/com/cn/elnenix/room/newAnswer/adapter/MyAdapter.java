/*
 * Fills the question-number grid, one cell per entry of mIds, colouring each cell by how the
 * question at the same position in NewAnswerActivity.data stands. The constructor copies every
 * question's user answer and correct answer into two lists, storing correct answers "0" and "1" as
 * "错" and "对". getView reads the live answer and fill count and passes them to setOneBackground.
 * In answering mode that method shows only whether a question is answered; otherwise it compares
 * the two lists. Grid positions must line up with data indexes, since getView reads data by
 * position.
 */
package com.cn.elnenix.room.newAnswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.newAnswer.NewAnswerActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {
    private Context mContext;
    // 整个GridView中所有item对应的题号数组
    int[] mIds;
    /**
     * When true, cells show answered or unanswered from live data. When false, they show right or
     * wrong from the constructor lists.
     */
    private boolean isAnswering;
    /**
     * User answers taken at construction; edits made later do not reach this list.
     */
    private List<String> myAnswerlist = new ArrayList<>();
    /**
     * Correct answers taken at construction, with null where none was given.
     */
    private List<String> answerlist = new ArrayList<>();
    private List<String> blanklist = new ArrayList<>();
    private static final int TYPE_ONE = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_JUDGE = 3;
    private static final int TYPE_BLANK = 4;
    private static final int TYPE_SHORT = 5;

    public MyAdapter(Context context, int[] mIds, boolean isAnswering) {
        this.isAnswering = isAnswering;
        mContext = context;
        this.mIds = mIds;
        // Both lists get exactly one entry per question, in data order, so an index in one matches
        // the same index in the other.
        for (int i = 0; i < NewAnswerActivity.data.size(); i++) {
            //加入用户的答案
            String myAnswer = NewAnswerActivity.data.get(i).getMyAnswer();
            myAnswerlist.add(myAnswer);
            //防止服务器未回传正确答案，导致解析错误问题
            try {
                String answer = NewAnswerActivity.data.get(i).getAnswer();
                //加入后台的答案
                if (answer.equals("0")) {
                    answerlist.add("错");
                } else if (answer.equals("1")) {
                    answerlist.add("对");
                } else {
                    answerlist.add(answer);
                }
            } catch (NullPointerException e) {
                // A missing correct answer is stored as null so that later positions still line
                // up. Outside answering mode, such a cell gets the plain background.
                answerlist.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        // 返回数组的长度
        return mIds.length;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        // The item is the number shown in the cell.
        return mIds[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
            holder.id = (TextView) convertView.findViewById(R.id.gv_item_id);
            holder.select = (TextView) convertView.findViewById(R.id.gv_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //显示数字源头
        holder.select.setText("" + mIds[position]);
        // Read fresh on every bind, so answering mode reflects answers given since construction.
        String myAnswer = NewAnswerActivity.data.get(position).getMyAnswer();
        //用户填空答案的个数
        String fillCount = null;
        // The fill count as text, or null when getmFill returns null. setOneBackground only checks
        // whether it is null.
        try {
            fillCount = String.valueOf(NewAnswerActivity.data.get(position).getmFill().size());
        } catch (
                NullPointerException e) {
        }
        setOneBackground(position, holder.select, myAnswer, fillCount);
        return convertView;
    }

    static class ViewHolder {
        TextView id;
        TextView select;
    }

    /**
     * 根据作答情况设置题号背景，right为正确或已作答，wrong为错误或未作答
     *
     * @param position
     * @param cell
     * @param myAnswer
     * @param myFillAnswer
     */
    private void setOneBackground(int position, TextView cell, String myAnswer, String myFillAnswer) {
        if (isAnswering) {
            // While answering, the cell only shows answered or not, from live data. It is wrong
            // only when both the answer and the fill count are null.
            if (myAnswer == null && myFillAnswer == null) {
                cell.setBackgroundResource(R.drawable.wrong);
            } else {
                cell.setBackgroundResource(R.drawable.right);
            }
        } else {
            // Otherwise the constructor snapshots are compared. If either answer is null, the cell
            // gets the plain background of an unanswered number.
            if (myAnswerlist.get(position) != null && answerlist.get(position) != null) {
                if (myAnswerlist.size() == 0 && answerlist.size() == 0) {
                    cell.setBackgroundResource(R.drawable.right);
                } else if (myAnswerlist.get(position).equals(answerlist.get(position))) {
                    cell.setBackgroundResource(R.drawable.right);
                } else {
                    cell.setBackgroundResource(R.drawable.wrong);
                }
            } else {
                cell.setBackgroundResource(R.color.practice_cell);
            }
        }
    }
}
