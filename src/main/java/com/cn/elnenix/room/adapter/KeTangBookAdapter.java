/*
 * Fills rows from KeTangBookListEntity: the student name, note text, creation date and knowledge
 * tag label go into text views of item_ketangbook. A ViewHolder kept in the row's tag lets
 * recycled rows skip inflation and view lookup.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.KeTangBookListEntity;
import com.cn.elnenix.room.widget.CircleImageView;

public class KeTangBookAdapter extends BaseAdapter<KeTangBookListEntity> {


	private Context mContext;

	public KeTangBookAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a new row is inflated and searched. The holder is then attached as the tag, so
		// later calls with this view reuse the same references.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_ketangbook, null);
			viewHolder.txtName=(TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.avaImg=(CircleImageView) convertView.findViewById(R.id.image_head);
			viewHolder.txtBookQuestion=(TextView) convertView.findViewById(R.id.txt_book_question);
			viewHolder.txtBookContent=(TextView) convertView.findViewById(R.id.txt_book_content);
			viewHolder.txtBookDate=(TextView) convertView.findViewById(R.id.txt_book_date);
			viewHolder.txtBookWhere=(TextView) convertView.findViewById(R.id.txt_book_where);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The four texts are set on every call, whether the row is new or reused, so a recycled
		// row never shows the previous entry's values.
		KeTangBookListEntity entity=getItem(position);
		viewHolder.txtName.setText(entity.stuName);
		viewHolder.txtBookContent.setText(entity.noteInfo);
		viewHolder.txtBookDate.setText(entity.createDate);
		viewHolder.txtBookWhere.setText(entity.knowledgeTagLabel);
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView avaImg;
		TextView txtName;
		TextView  txtBookQuestion;
		TextView txtBookContent;
		TextView txtBookDate;
		TextView txtBookWhere;
	}
	

}
