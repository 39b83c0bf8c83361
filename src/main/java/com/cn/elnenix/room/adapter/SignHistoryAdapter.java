/*
 * Binds sign-history records to list rows, each showing a course name, a creation date and a sign
 * status. The status text and colour depend on the record's isSign flag. Rows are recycled through
 * a ViewHolder kept as the view's tag, and items come from getItem of the BaseAdapter superclass.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.SignHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class SignHistoryAdapter extends BaseAdapter<SignHistoryEntity> {
	private Context mContext;
	List<SignHistoryEntity> list = new ArrayList<SignHistoryEntity>();

	public SignHistoryAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_history, null);
			viewHolder.txtCourseName = (TextView) view.findViewById(R.id.txt_coursename);
			viewHolder.txtTime = (TextView) view.findViewById(R.id.txt_time);
			viewHolder.txtStatus = (TextView) view.findViewById(R.id.txt_status);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		SignHistoryEntity signHistoryEntity = getItem(i);
		viewHolder.txtCourseName.setText(signHistoryEntity.courseName);
		viewHolder.txtTime.setText(signHistoryEntity.createDate);
		// An isSign of "1" shows the signed text in blue and "0" shows the unsigned text in grey;
		// any other value leaves the status text and colour from the row's previous use.
		if (signHistoryEntity.isSign.equals("1")) {
			viewHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.bility_blue));
			viewHolder.txtStatus.setText(mContext.getString(R.string.signde));
		} else if (signHistoryEntity.isSign.equals("0")) {
			viewHolder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text_9));
			viewHolder.txtStatus.setText(mContext.getString(R.string.no_sign));
		}
		return view;
	}

	class ViewHolder {
		TextView txtCourseName;
		TextView txtTime;
		TextView txtStatus;
	}
}
