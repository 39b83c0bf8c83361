/*
 * Binds each CheckEntity to a row showing its course name, creation date and name. The row also
 * shows a status label: "1" displays 已结束 and any other value displays 正在进行.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.CheckEntity;

public class CheckAdapter extends BaseAdapter<CheckEntity> {
	private Context context;

	public CheckAdapter(Context context){
		super(context);
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CheckEntity entity = getItem(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check,parent,false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The views are looked up again on every bind and stored in the holder, so the holder only
		// carries the references and saves no lookups.
		holder.txt_course = (TextView) convertView.findViewById(R.id.txt_course);
		holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		holder.txt_finsh = (TextView) convertView.findViewById(R.id.txt_finsh);
		holder.tvCheck = (TextView) convertView.findViewById(R.id.txt_check);

		holder.txt_course.setText(entity.getCourseName());
		holder.txt_time.setText(entity.getCreateDate());
		holder.tvCheck.setText(entity.getName());
		// getStatus must not be null. Every value other than "1", including empty, is shown as
		// 正在进行.
		if(entity.getStatus().equals("1")){
			holder.txt_finsh.setText("已结束");
		}else{
			holder.txt_finsh.setText("正在进行");
		}

		return convertView;
	}

	public static class ViewHolder{
		TextView txt_course, txt_time, txt_finsh, tvCheck;
	}
}
