/*
 * Adds nothing to CustomListView except the constructors used from code and by layout inflation,
 * so all of its measuring comes from that parent.
 */
package com.cn.elnenix.room.newAnswer;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.elnenix.room.widget.CustomListView;

/**
 * 展开全部行、不自己滚动的 ListView（见 CustomListView）。
 */
public class NoScrollListview extends CustomListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
