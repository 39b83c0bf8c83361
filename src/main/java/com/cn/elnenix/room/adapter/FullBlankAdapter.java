/*
 * Binds fill-in-the-blank entries to rows showing the question number and fullExAnswer. When the
 * shared AllAnswerCardActivity.mCardType is "2", each row's background shows whether fullMyAnswer
 * matches fullRelaAnswer. For any other card type the background is left as the layout or a
 * recycled row set it.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.activity.mainpage.AllAnswerCardActivity;
import com.cn.elnenix.room.entity.RadioSelectEntity;

public class FullBlankAdapter extends BaseAdapter<RadioSelectEntity> {

    private Context context;

    public FullBlankAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RadioSelectEntity entity = getItem(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_full_blank, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.txtNum = (TextView) view.findViewById(R.id.txt_num);
            viewHolder.txtAnswer = (TextView) view.findViewById(R.id.txt_answer);
            viewHolder.rvBg = (RelativeLayout) view.findViewById(R.id.rv_bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.txtNum.setText(entity.answerNum + ".");
        viewHolder.txtAnswer.setText(entity.fullExAnswer);

        // mCardType is a static field read on every bind and must not be null when a row is drawn.
        if (AllAnswerCardActivity.mCardType.equals("2")) {
            // The match uses exact, case-sensitive string equality, so "abc" against "ABC" is
            // marked wrong; fullRelaAnswer must not be null.
            if (entity.fullRelaAnswer.equals(entity.fullMyAnswer)) {
                viewHolder.rvBg.setBackgroundResource(R.drawable.multisleright9);
            } else {
                viewHolder.rvBg.setBackgroundResource(R.drawable.multislewrong);
            }
        }

        return view;
    }

    public static class ViewHolder {
        TextView txtNum, txtAnswer;
        RelativeLayout rvBg;
    }
}
