/*
 * Linear layout manager that adds only a Context constructor to LinearLayoutManager.
 */
package com.cn.elnenix.room.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class FullyLinearLayoutManager extends LinearLayoutManager {
	public FullyLinearLayoutManager(Context context) {
		super(context);
	}
}
