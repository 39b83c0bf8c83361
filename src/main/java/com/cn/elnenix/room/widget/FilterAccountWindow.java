/*
 * Popup dropped down under an anchor view that lists accounts through a FilterAccountAdapter. The
 * constructor inflates window_filter, builds the adapter and calls initView. initView sets the
 * size and touch behaviour and hands the list given at construction to the adapter. Row taps go to
 * whichever listener was set with setListener.
 */
package com.cn.elnenix.room.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.Account;

import java.util.ArrayList;
import java.util.List;

public class FilterAccountWindow extends PopupWindow {

	private LayoutInflater inflater;
	private View popupView;
	private List<Account> list = new ArrayList<Account>();
	private FilterAccountAdapter adapter;
	private int width;
	private OnFilterWindowClickListener listener;

	public FilterAccountWindow(Context context, List<Account> list) {
		super(context);
		// Replaces the empty default list; initView passes it to the adapter only once, during
		// construction.
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager systemService = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		width = Constants.WINDOW_WIDHT;

		popupView = inflater.inflate(R.layout.window_filter, null);
		adapter = new FilterAccountAdapter(context);
		initView();
	}

	public void setListener(OnFilterWindowClickListener onFilterWindowClickListener) {
		this.listener = onFilterWindowClickListener;
	}

	private void initView() {
		setContentView(popupView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup can dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		ListView listView = (ListView) popupView.findViewById(R.id.list_window);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is looked up at tap time, so setListener may be called after
				// construction; with no listener set, taps do nothing.
				if (listener != null)
					listener.onWindowItemClick(view, position);
			}
		});
		adapter.addAllData(list);
		listView.setAdapter(adapter);
	}

	public void show(View view) {
		showAsDropDown(view);
	}

}
