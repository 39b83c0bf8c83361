/*
 * Shows course entries with a name, teacher and schedule name, plus a more control and an enter
 * button on each row. The adapter itself listens to clicks on both controls. getView stores the
 * row position in each control's tag, and onClick reads it back and hands the view and position to
 * the matching callback given to the constructor. The list passed in is held by reference and is
 * the only source for the count and the row content.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.CourseResourseEntity;

import java.util.List;

/**
 * 课堂课程列表的adapter
 */
public class KeTangCourseListAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * 声明上下文
	 */
	private Context context;
	private List<CourseResourseEntity> ltCourseResourse;
	private onMoreClick moreClick;
	private onIntoClick intoClick;
	
	public KeTangCourseListAdapter( Context context, List<CourseResourseEntity> ltCourseResourse, onMoreClick moreClick, onIntoClick intoClick) {
		super();
		this.context = context;
		this.ltCourseResourse = ltCourseResourse;
		this.moreClick = moreClick;
		this.intoClick = intoClick;
	}

	@Override
	public int getCount() {
		return ltCourseResourse.size();
	}

	/**
	 * Returns the position itself rather than the entity, so getItem callers receive an Integer;
	 * row data is read from ltCourseResourse directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHoder = null;
		CourseResourseEntity courseResourseEntity = ltCourseResourse.get(position);
		if (view == null) {
			viewHoder = new ViewHolder();
			// Inflating against parent with attachToRoot false gives the row the parent's layout
			// parameters without adding it. Listeners are set once here because the same controls
			// stay with the row when it is recycled.
			view = LayoutInflater.from(context).inflate(R.layout.item_ketang_course, parent, false);
			viewHoder.txtCourseName = (TextView) view.findViewById(R.id.txt_coursename);
			viewHoder.txtTeacherName = (TextView) view.findViewById(R.id.txt_teachename);
			viewHoder.txtSpeedname = (TextView) view.findViewById(R.id.txt_speedname);
			viewHoder.rvMore = (RelativeLayout) view.findViewById(R.id.rv_more);
			viewHoder.rvInto = (Button) view.findViewById(R.id.rv_into);
			viewHoder.rvMore.setOnClickListener(this);
			viewHoder.rvInto.setOnClickListener(this);
			view.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) view.getTag();
		}
		viewHoder.txtCourseName.setText(courseResourseEntity.courseName);
		viewHoder.txtTeacherName.setText(courseResourseEntity.teacherName);
		viewHoder.txtSpeedname.setText(courseResourseEntity.sheduleName);
		// The position tag is rewritten on every bind, because a recycled row's controls would
		// otherwise report the position they were first bound to.
		viewHoder.rvMore.setTag(position);
		viewHoder.rvInto.setTag(position);
		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id, and a null callback simply drops the click. The tag is the boxed
		// Integer set in getView.
		if (v.getId() == R.id.rv_more) {
			if (moreClick != null) {
				moreClick.moreClick(v, (Integer)v.getTag());
			}
		} else if (v.getId() == R.id.rv_into) {
			if (intoClick != null) {
				intoClick.IntoClick(v, (Integer)v.getTag());
			}
		}
	}


	public interface onMoreClick {
		public void moreClick(View v, int position);
	}
	
	public interface onIntoClick {
		public void IntoClick(View v, int position);
	}
	
	
	
	class ViewHolder{
		/**
		 * 课程界面的控件声明
		 */
		//课程名称
		private TextView txtCourseName;
		//老师名称
		private TextView txtTeacherName;
		//进度
		private TextView txtSpeedname;
		/**
		 * 课程图标
		 */
		private ImageView ivImage;
		/**
		 * 更多按钮
		 */
		private RelativeLayout rvMore;
		/**
		 * 进入按钮
		 */
		private Button rvInto;
	}

}
