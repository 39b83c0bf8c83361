// Stand-in for TimetableView 2.x (only what the app calls).
package com.zhuangfei.timetable.model;

/** 能转成一门课程安排的数据 */
public interface ScheduleEnable {
    Schedule getSchedule();
}
