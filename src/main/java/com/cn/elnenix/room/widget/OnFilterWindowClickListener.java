/*
 * Callback that receives the tapped row's view and its position in the account popup.
 */
package com.cn.elnenix.room.widget;

import android.view.View;

public abstract class OnFilterWindowClickListener {
	public abstract void onWindowItemClick(View view, int position);
}
