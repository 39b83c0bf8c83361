/*
 * Binds ranking rows from ZHPDCheckEntity: a name, points, rank and a change value go into four
 * text views of item_kh_qk. Rows are recycled through a ViewHolder stored in the view's tag. The
 * change value also picks the text colour of its own view.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.ZHPDCheckEntity;

import java.util.ArrayList;
import java.util.List;

public class KHQKAdapter extends BaseAdapter<ZHPDCheckEntity> {

	List<ZHPDCheckEntity> list = new ArrayList();
	private Context mContext;

	public KHQKAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Only a fresh row is inflated and has its four views looked up. A recycled row gets its
		// holder back from the tag, so every field below is overwritten on each call.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_kh_qk, null);
			viewHolder.txtCheckName=(TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.txtCheckGrades=(TextView) convertView.findViewById(R.id.txt_grades);
			viewHolder.txtOrder=(TextView) convertView.findViewById(R.id.txt_order);
			viewHolder.txtHisZF=(TextView) convertView.findViewById(R.id.txt_his_zf);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ZHPDCheckEntity khqkEntity=getItem(position);
		viewHolder.txtCheckName.setText(khqkEntity.name);
		viewHolder.txtCheckGrades.setText(khqkEntity.points);
		viewHolder.txtOrder.setText(khqkEntity.runk);
		// 上升显示为青色，否则显示为红色
		if(Integer.parseInt(khqkEntity.upDown)>0){
			viewHolder.txtHisZF.setTextColor(mContext.getResources().getColor(R.color.color_2EC8C8));
			viewHolder.txtHisZF.setText(khqkEntity.upDown);
		}else{
			viewHolder.txtHisZF.setTextColor(mContext.getResources().getColor(R.color.color_Fe00000));
			viewHolder.txtHisZF.setText(khqkEntity.upDown);
		}
			
		return convertView;
	}
	
	class ViewHolder{
		TextView txtCheckName;
		TextView txtCheckGrades;
		TextView txtOrder;
		TextView txtHisZF;
	}
	

}
