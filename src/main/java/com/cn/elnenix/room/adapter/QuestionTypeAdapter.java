/*
 * Fills question type rows with an icon, a title and a description from QuestionTypeEntity. The
 * image field is a code that picks one of three drawables. Rows reuse a ViewHolder kept in the
 * view tag.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.QuestionTypeEntity;

import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter<QuestionTypeEntity> {

	List<QuestionTypeEntity> questionTypeEntity;
	private Context mComtext;

	public QuestionTypeAdapter(Context context) {
		super(context);
		mComtext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// The entity is fetched before the recycling check. Only a new row is inflated, with
		// parent and attachToRoot false, and has its views looked up.
		QuestionTypeEntity questionTypeEntity = getItem(position);
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_question_type, parent,false);
			viewHolder.image=(ImageView) convertView.findViewById(R.id.image_question_type);
			viewHolder.txtTitle=(TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtContent=(TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Code "1", "2" or "3" selects the single choice, multiple check or judge drawable. Any
		// other value sets no image, leaving the ImageView as it was.
		if (questionTypeEntity.image.equals("1")) {
			viewHolder.image.setImageResource(R.drawable.single_choice_type);
		}else if(questionTypeEntity.image.equals("2")){
			viewHolder.image.setImageResource(R.drawable.multichecksel);
		}else if(questionTypeEntity.image.equals("3")){
			viewHolder.image.setImageResource(R.drawable.judge_choice_type);
		}
		viewHolder.txtTitle.setText(questionTypeEntity.title);
		viewHolder.txtContent.setText(questionTypeEntity.content);
		return convertView;
	}
	
	class ViewHolder{
		ImageView image;
		TextView txtTitle;
		TextView txtContent;
	}
	

}
