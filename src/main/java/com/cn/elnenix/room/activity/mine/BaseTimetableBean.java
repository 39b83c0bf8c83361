/*
 * Wraps the timetable response: a status code, a message and the list of class sessions, with data
 * left null when the response lacks it.
 */
package com.cn.elnenix.room.activity.mine;

import java.util.List;

/**
 * 课程表接口的返回：code、msg、data（课程列表）
 */
public class BaseTimetableBean {
    private String code;
    private String msg;
    private List<TimetableBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TimetableBean> getData() {
        return data;
    }
}
