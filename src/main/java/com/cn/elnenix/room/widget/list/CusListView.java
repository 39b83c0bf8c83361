/*
 * Adds no behaviour of its own: both constructors only pass their arguments to CustomListView, so
 * all measuring and scrolling rules come from that class.
 */
package com.cn.elnenix.room.widget.list;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.elnenix.room.widget.CustomListView;

/**
 * 展开全部行、不自己滚动的 ListView（见 CustomListView）。
 */
public class CusListView extends CustomListView {

    public CusListView(Context context) {
        super(context);
    }

    public CusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
