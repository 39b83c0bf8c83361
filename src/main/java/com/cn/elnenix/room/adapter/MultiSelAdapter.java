/*
 * Renders the option checkboxes of a multiple-choice question and keeps each entity's myAnswer
 * letter list in step with what is checked. Checked state lives in a static map from row position
 * to Boolean, which the constructor builds all false and getIsSelected exposes. getView picks a
 * mode from PracticeActivity's static mModelType and cardType. In practice mode, saved selections
 * can seed the map. In read-only or already answered mode, the boxes are disabled and show the
 * saved record. In exam mode, the map alone decides.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.activity.mainpage.PracticeActivity;
import com.cn.elnenix.room.entity.MultiSelEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 多选题adapter
 * @ClassName: MultiSelAdapter
 */

public class MultiSelAdapter extends BaseAdapter<MultiSelEntity> {

	private Context context;
	/**
	 * Static, so every instance shares one map and each new adapter replaces it. Keys are row
	 * positions from 0 to the list size minus one.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	List<MultiSelEntity> multiSelEntityList;
	public MultiSelAdapter(Context context,List<MultiSelEntity> multiSelDate) {
		super(context);
		this.context = context;
		this.multiSelEntityList=multiSelDate;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	
	/**
	 * Puts false for every index of the given list, so get(position) later unboxes a value for
	 * each row in that range.
	 */
	private void initDate() {
		for(int i=0;i<multiSelEntityList.size();i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Returns the live map itself, so a caller's writes change what the next getView shows.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MultiSelEntity entity = getItem(position);
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_sel, parent,false);
		
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.checkBox.setText(entity.sel);
		//记忆训练模式下的练习
		if((PracticeActivity.mModelType.equals("1") || PracticeActivity.mModelType.equals("4"))
				&& PracticeActivity.cardType.equals("1")) {
				// Saved selections can only turn a map entry on; a false saved entry leaves the
				// map as it is.
				if(entity.isSelected!= null && entity.isSelected.size()>0 && entity.isSelected.get(position)) {
					getIsSelected().put(position, true);
				}
				holder.checkBox.setChecked(getIsSelected().get(position));
				holder.checkBox.setEnabled(true);
				boolean currentState = getIsSelected().get(position);  //当前项选中状态
				// Positions 0 to 5 map to letters A to F. A checked row adds its letter once and
				// an unchecked row removes it; for example, a checked row at position 2 adds "C"
				// only once even when bound repeatedly. Positions above 5 leave myAnswer
				// unchanged.
				switch (position) {
				case 0:
					if (currentState){
						if(!entity.myAnswer.contains("A")){
							entity.myAnswer.add("A");
						}
						}else {
					if (entity.myAnswer.contains("A")) {
						entity.myAnswer.remove("A");
					}
				}
				break;
				case 1:
					if (currentState){
						if (!entity.myAnswer.contains("B")) {
							entity.myAnswer.add("B");
						}
					}else {
					if (entity.myAnswer.contains("B")) {
						entity.myAnswer.remove("B");
					}
				}
				break;
				case 2:
					if (currentState){
						if (!entity.myAnswer.contains("C")) {
							entity.myAnswer.add("C");
						}
					}else {
					if (entity.myAnswer.contains("C")) {
						entity.myAnswer.remove("C");
					}
				}
				break;
				case 3:
					if (currentState){
						if (!entity.myAnswer.contains("D")) {
							entity.myAnswer.add("D");
						}
					}else {
					if (entity.myAnswer.contains("D")) {
						entity.myAnswer.remove("D");
					}
				}
				break;
				case 4:
					if (currentState){
						if (!entity.myAnswer.contains("E")) {
							entity.myAnswer.add("E");
						}
					}else {
					if (entity.myAnswer.contains("E")) {
						entity.myAnswer.remove("E");
					}
				}
				break;
				case 5:
					if (currentState){
						if (!entity.myAnswer.contains("F")) {
							entity.myAnswer.add("F");
						}
					}else {
					if (entity.myAnswer.contains("F")) {
						entity.myAnswer.remove("F");
					}
				}
				break;
				}
		}else {//考试类型
			// A saved record or cardType "2" locks the boxes. With cardType "2" and no record, the
			// checked state is not set here.
			if((entity.isSelected!=null && entity.isSelected.size()>0) || PracticeActivity.cardType.equals("2")) {
				//已有作答记录或只读，不可修改
				holder.checkBox.setEnabled(false);
				if(entity.isSelected!=null && entity.isSelected.size()>0) {
					holder.checkBox.setChecked(entity.isSelected.get(position));
				}
			}else {
				//考试
				holder.checkBox.setChecked(getIsSelected().get(position));
				holder.checkBox.setEnabled(true);
				boolean currentState = getIsSelected().get(position);  //当前项选中状态
				switch (position) {
				case 0:
					if (currentState){
						if(!entity.myAnswer.contains("A")){
						entity.myAnswer.add("A");
						}
					}else {
						if (entity.myAnswer.contains("A")) {
							entity.myAnswer.remove("A");
						}
					}
				break;
				case 1:
					if (currentState){
						if (!entity.myAnswer.contains("B")) {
							entity.myAnswer.add("B");
						}
					}else {
						if (entity.myAnswer.contains("B")) {
							entity.myAnswer.remove("B");
						}
					}
				break;
				case 2:
					if (currentState){
						if (!entity.myAnswer.contains("C")) {
							entity.myAnswer.add("C");
						}
					}else {
						if (entity.myAnswer.contains("C")) {
							entity.myAnswer.remove("C");
						}
					}
				break;
				case 3:
					if (currentState){
						if (!entity.myAnswer.contains("D")) {
							entity.myAnswer.add("D");
						}
					}else {
						if (entity.myAnswer.contains("D")) {
							entity.myAnswer.remove("D");
						}
					}
				break;
				case 4:
					if (currentState){
						if (!entity.myAnswer.contains("E")) {
							entity.myAnswer.add("E");
						}
					}else {
						if (entity.myAnswer.contains("E")) {
							entity.myAnswer.remove("E");
						}
					}
				break;
				case 5:
					if (currentState){
						if (!entity.myAnswer.contains("F")) {
							entity.myAnswer.add("F");
						}
					}else {
						if (entity.myAnswer.contains("F")) {
							entity.myAnswer.remove("F");
						}
					}
				break;
				}
			}
		}
		return convertView;
	}
	public class ViewHolder {
		public CheckBox checkBox;
	}
}
