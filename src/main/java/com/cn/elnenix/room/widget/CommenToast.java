package com.cn.elnenix.room.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.elnenix.room.R;

public class CommenToast {
	/**
	 * Inflates commen_toast, puts text in it and shows it centred vertically. duration goes straight
	 * to setDuration, so pass Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public static void show(Activity activity, String text, int duration) {
		// 填充自定义的toast
		View convertView = activity.getLayoutInflater().inflate(
				R.layout.commen_toast, null);
		// 显示Toast内容
		TextView tv = (TextView) convertView.findViewById(R.id.toasttext);
		tv.setText(text);
		// 创建Toast
		Toast toast = new Toast(activity);
		toast.setDuration(duration);
		// 设置显示Toast的位置
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// 设置填充自定义的Toast布局
		toast.setView(convertView);
		toast.show();
	}

	public static void showShot(Activity activity, String text) {
		show(activity, text, Toast.LENGTH_SHORT);
	}

	public static void showShot(Activity activity, int text) {
		// text is a string resource id, resolved through the activity.
		show(activity, activity.getString(text), Toast.LENGTH_SHORT);
	}
}
