// Stand-in for TimetableView 2.x (only what the app calls).
package com.zhuangfei.timetable.listener;

public interface ISchedule {
    /** 日期栏：当前周为 curWeek 时，改为显示第 targetWeek 周的日期 */
    interface OnDateBuildListener {
        void onUpdateDate(int curWeek, int targetWeek);
    }
}
