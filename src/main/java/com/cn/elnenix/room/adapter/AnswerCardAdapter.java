/*
 * Binds each RadioSelectEntity to an answer-card row that shows its number and a summary of the
 * answer given. The answer is chosen in order of precedence: radioAnswer first, then the
 * ltMultiSleAnswer list, then fullExAnswer. Each answered kind also sets its own background
 * drawable. Rows reuse a ViewHolder stored in the view tag.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.RadioSelectEntity;
import com.cn.elnenix.room.util.ListUtil;

public class AnswerCardAdapter extends BaseAdapter<RadioSelectEntity> {

    private Context context;

    public AnswerCardAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RadioSelectEntity entity = getItem(i);

        ViewHolder viewHolder;
        // The three child views are looked up only when a row is first inflated; recycled rows get
        // them back from the tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_radio_select, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.txtNum = (TextView) view.findViewById(R.id.txt_num);
            viewHolder.txtAnswer = (TextView) view.findViewById(R.id.txt_answer);
            viewHolder.rvBg = (RelativeLayout) view.findViewById(R.id.rv_bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // answerNum is written with a trailing period, so answerNum 3 shows as "3.".
        viewHolder.txtNum.setText(entity.answerNum + ".");
        viewHolder.txtAnswer.setText("");//复用的行先清掉上一题的答案和底色
        viewHolder.rvBg.setBackgroundResource(R.color.practice_cell);
        if (!TextUtils.isEmpty(entity.radioAnswer)){
            // When radioAnswer is set, a type of "1" shows the answer text as it is and type must
            // not be null. Otherwise practice_right_txt is shown if the answer equals the
            // practice_right string, and practice_wrong_txt if it does not.
            if (entity.type.equals("1")) {
                viewHolder.txtAnswer.setText(entity.radioAnswer);
            } else if (entity.radioAnswer.equals(context.getString(R.string.practice_right))) {
                viewHolder.txtAnswer.setText(context.getString(R.string.practice_right_txt));
            } else {
                viewHolder.txtAnswer.setText(context.getString(R.string.practice_wrong_txt));
            }
            viewHolder.rvBg.setBackgroundResource(R.drawable.right);
        } else if (!ListUtil.isEmpty(entity.ltMultiSleAnswer)){
            String mAnswer = "";
            for (String answer : entity.ltMultiSleAnswer){
                mAnswer += answer;
            }
            if (!TextUtils.isEmpty(mAnswer)){
                viewHolder.txtAnswer.setText(mAnswer);
            }
            viewHolder.rvBg.setBackgroundResource(R.drawable.multisleright9);
        } else if (!TextUtils.isEmpty(entity.fullExAnswer)){
            if (!TextUtils.isEmpty(entity.fullExAnswer)){
                viewHolder.txtAnswer.setText(entity.fullExAnswer);
            }
            viewHolder.rvBg.setBackgroundResource(R.drawable.multisleright9);
        }
        return view;
    }

    public static class ViewHolder {
        TextView txtNum, txtAnswer;
        RelativeLayout rvBg;
    }
}
