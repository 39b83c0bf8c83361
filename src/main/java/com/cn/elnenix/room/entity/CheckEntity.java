/*
 * Holds one exam row parsed by fastjson, which fills it through the setters. Implementing
 * Serializable lets a whole row be put into an Intent extra or a Bundle.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

/**
 * 考核（试卷）列表的一行，fastjson 解析。status "1" = 已结束。
 */
public class CheckEntity implements Serializable {
    private String id;
    private String name;
    private String courseName;
    private String createDate;
    /**
     * A string, so compare it with "1" using equals rather than as a number; a missing status
     * stays null.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
