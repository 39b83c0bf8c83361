// Stand-in for TimetableView 2.x (only what the app calls).
package com.zhuangfei.timetable.model;

import java.util.ArrayList;
import java.util.List;

/** 一门课的安排：上课的周、星期几（1-7）、第几节起（start）、连上几节（step） */
public class Schedule {
    /**
     * Unlike the TimetableView Schedule, this model has no colour index and no extras map, only
     * the seven fields below.
     */
    private String name;
    private String room;
    private String teacher;
    private List<Integer> weekList = new ArrayList<>();
    private int start;
    private int step;
    private int day;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public List<Integer> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList == null ? new ArrayList<Integer>() : weekList;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
