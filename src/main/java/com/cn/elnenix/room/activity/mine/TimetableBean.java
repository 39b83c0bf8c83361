/*
 * Adapts one timetable session from the server to the timetable library by implementing
 * ScheduleEnable, whose getSchedule builds the library's Schedule from these fields.
 */
package com.cn.elnenix.room.activity.mine;

import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;

import java.util.List;

/**
 * 课程表里的一节课：课程名、教室、老师、星期几、第几节起、连上几节、上课的周
 */
public class TimetableBean implements ScheduleEnable {
    private String name;
    private String room;
    private String teacher;
    private int day;
    private int start;
    private int step;
    private List<Integer> weekList;

    @Override
    public Schedule getSchedule() {
        // A new Schedule is built on every call, so setting fields on a returned one does not
        // change this bean.
        Schedule schedule = new Schedule();
        schedule.setName(name);
        schedule.setRoom(room);
        schedule.setTeacher(teacher);
        schedule.setDay(day);
        schedule.setStart(start);
        schedule.setStep(step);
        schedule.setWeekList(weekList);
        return schedule;
    }
}
