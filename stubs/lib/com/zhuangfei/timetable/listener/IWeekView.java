// Stand-in for TimetableView 2.x (only what the app calls).
package com.zhuangfei.timetable.listener;

public interface IWeekView {
    /** 点了某一周（从 1 起） */
    interface OnWeekItemClickedListener {
        void onWeekClicked(int week);
    }

    /** 点了周选择条左侧的“设置当前周” */
    interface OnWeekLeftClickedListener {
        void onWeekLeftClicked();
    }
}
