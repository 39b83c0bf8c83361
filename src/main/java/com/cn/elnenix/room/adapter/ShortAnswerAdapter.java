/*
 * Binds short-answer question rows: a number with a details suffix, and the answer rendered from
 * HTML. Rows use the item_short_anwer layout and a ViewHolder kept in the view tag.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.RadioSelectEntity;

/**
 * 简答题目adapter
 * @ClassName: ShortAnswerAdapter
 */

public class ShortAnswerAdapter extends BaseAdapter<RadioSelectEntity> {

	private Context context;

	public ShortAnswerAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioSelectEntity entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_short_anwer, parent,false);
			holder = new ViewHolder();
			holder.txtNum = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txtAnswer = (TextView) convertView.findViewById(R.id.txt_answer);
			holder.rvBg = (RelativeLayout) convertView.findViewById(R.id.rv_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An answerNum of 3 becomes "3.详情", where the suffix reads as details.
		holder.txtNum.setText(entity.answerNum + ".详情");
		// Html.fromHtml turns markup in shortAnswer into styled text, so tags such as <b> show as
		// formatting rather than literal characters.
		holder.txtAnswer.setText(Html.fromHtml(entity.shortAnswer));
		return convertView;
	}
	public static class ViewHolder {
		 TextView txtNum;
		 TextView txtAnswer;
		 RelativeLayout rvBg;
	}

}
