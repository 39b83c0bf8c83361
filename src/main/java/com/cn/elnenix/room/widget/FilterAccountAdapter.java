/*
 * Shows history login accounts as list rows with a name and an avatar, and lets each row delete
 * its account. getView reuses a row's ViewHolder, fills it from the item at that position and
 * attaches a delete handler. A delete removes the account from the adapter's data and from the
 * HistoryAccounts saved through the app's PreferencesManager, so the list and the stored history
 * change together.
 */
package com.cn.elnenix.room.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.Account;
import com.cn.elnenix.room.entity.HistoryAccounts;
import com.cn.elnenix.room.storage.PreferencesManager;
import com.cn.elnenix.room.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FilterAccountAdapter extends BaseAdapter<Account> {

	private Context context;
	/**
	 * Taken from MainApplication once, then read and written on each delete.
	 */
	private PreferencesManager preferencesManager;

	public FilterAccountAdapter(Context context) {
		super(context);
		this.context = context;
		preferencesManager=MainApplication.getPreferenceManager();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Account item = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_filter_account, null);

			holder = new ViewHolder();
			// The tag holds the holder, so a recycled row skips the findViewById lookups below.
			convertView.setTag(holder);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.img_login_history_avatar);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.img_delete_history_account);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_login_history_name);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (item != null) {
			holder.name.setText(item.loginName);
			// The listener is set again on every bind because a recycled row would otherwise
			// delete the account it showed before.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getData().remove(item);
					FilterAccountAdapter.this.notifyDataSetChanged();
					// The stored history is read, edited and written back, so the deletion lasts
					// after the list is gone.
					HistoryAccounts historyAccounts = preferencesManager.getHistoryAccounts();
					historyAccounts.accounts.remove(item);
					preferencesManager.setHistoryAccounts(historyAccounts);
				}
			});
			ImageLoader.getInstance().displayImage(item.head, holder.avatar,
					ImageLoaderUtil.avatarOptions);
		}
		return convertView;
	}

	static class ViewHolder {
		CircleImageView avatar;
		TextView name;
		ImageView delete;
	}
}
