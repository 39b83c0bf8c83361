/*
 * Binds message entries into item_message rows: the sender and send time with fixed prefixes, the
 * content, and a new-message marker whose visibility follows the read flag. Recycled rows reuse a
 * ViewHolder taken from the tag.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.MessageEntity;

/**
 * 消息列表
 * @ClassName: MessageAdapter
 */

public class MessageAdapter extends BaseAdapter<MessageEntity> {

	private Context context;

	public MessageAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageEntity entity = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// View lookups happen only for a freshly inflated row; later binds go through the
			// holder held in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent,false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.viewMessage = (View) convertView.findViewById(R.id.view_new_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText("发送者：" + entity.sender);
		holder.tvDate.setText("发送时间："+ entity.createDate);
		holder.tvContent.setText(entity.content);
		// Only the exact string "0" counts as unread, and any other value such as "1" hides the
		// marker. Visibility is set in both branches, so a recycled row never keeps an old dot.
		if(entity.isRead.equals("0")) {
			//显示小红点
			holder.viewMessage.setVisibility(View.VISIBLE);
		}else {
			//隐藏小红点
			holder.viewMessage.setVisibility(View.GONE);
		}
		return convertView;
	}
	public static class ViewHolder {
		TextView tvName;			//发送者名字
		TextView tvDate;			//发送时间
		TextView tvContent;	    	//发送内容
		View viewMessage;			//是否阅读
	}

}
