/*
 * Draws a numbered cell for each RadioSelectEntity, showing the given answer and a background that
 * tells whether it matches the right answer. A single answer in radioAnswer is checked first. The
 * list of multiple answers is used only when no single answer is present.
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
import com.cn.elnenix.room.util.ListCompareUtil;
import com.cn.elnenix.room.util.ListUtil;

/**
 * 单选题目adapter
 * @ClassName: RadioSelectAdapter
 */

public class RadioSelectAdapter extends BaseAdapter<RadioSelectEntity> {

	private Context context;
	

	public RadioSelectAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioSelectEntity entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_select, parent,false);
			holder = new ViewHolder();
			holder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txtAnswer = (TextView) convertView.findViewById(R.id.txt_answer);
			holder.rvBg = (RelativeLayout) convertView.findViewById(R.id.rv_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The number gets a trailing dot, so an answerNum of 5 shows as "5.".
		holder.txtNum.setText(entity.answerNum + ".");
		holder.txtAnswer.setText("");//复用的行先清掉上一题的答案和底色
		holder.rvBg.setBackgroundResource(R.color.practice_cell);
		// A non-empty radioAnswer takes precedence, and the multi-select list is read only when it
		// is null or empty. When both are empty, the row keeps the blank text and plain background
		// set above.
		if(!TextUtils.isEmpty(entity.radioAnswer)){
			// Type "1" shows the raw answer. Any other type shows one of two texts, the right text
			// only when the answer equals the practice_right string resource.
			if (entity.type.equals("1")) {
				holder.txtAnswer.setText(entity.radioAnswer);
			}else {
				if (entity.radioAnswer.equals(context.getString(R.string.practice_right))) {
					holder.txtAnswer.setText(context.getString(R.string.practice_right_txt));
				}else {
					holder.txtAnswer.setText(context.getString(R.string.practice_wrong_txt));
				}
			}
			// The background compares the answer with radioRightAnswer by exact string equality,
			// whichever text was shown above.
			if(entity.radioAnswer.equals(entity.radioRightAnswer)) {
				holder.rvBg.setBackgroundResource(R.drawable.right);
			} else {
				holder.rvBg.setBackgroundResource(R.drawable.wrong);
			}
			
		}else if(!ListUtil.isEmpty(entity.ltMultiSleAnswer)){
			// Joins the chosen entries in list order with no separator, so ["A","C"] gives "AC".
			String mAnswer="";
			for (String multisele : entity.ltMultiSleAnswer) {
				mAnswer=mAnswer+multisele;
			}
			if (!TextUtils.isEmpty(mAnswer)) {
				holder.txtAnswer.setText(mAnswer);
			}
			// ListCompareUtil decides whether the chosen list matches ltMultiSleRightAnswer, and
			// the result picks the right or wrong multiple-answer background.
			if (ListCompareUtil.getIstance().compare(entity.ltMultiSleAnswer, entity.ltMultiSleRightAnswer)) {
				holder.rvBg.setBackgroundResource(R.drawable.multisleright9);
			}else {
				holder.rvBg.setBackgroundResource(R.drawable.multislewrong);
			}
		}
	
		
		
		return convertView;
	}
	public static class ViewHolder {
		 TextView txtNum;
		 TextView txtAnswer;
		 RelativeLayout rvBg;
	}

}
