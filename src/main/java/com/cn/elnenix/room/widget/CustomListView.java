/*
 * ListView that measures to the full height of all its rows, so a surrounding scroll view does the
 * scrolling.
 */
package com.cn.elnenix.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：测量时把所有行都展开，不再自己滚动。
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度给到最大，ListView 就量出全部行的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The >> 2 keeps the size within the 30 bits that a MeasureSpec leaves after its 2 mode
        // bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
