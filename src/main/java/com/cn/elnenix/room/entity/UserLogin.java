/*
 * Holds the logged-in user's profile. Unlike Account, it has no password or login-time field.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class UserLogin implements Serializable {
    public String studentId;//学生ID
    public String phone;
    public String email;
    public String loginName;
    public String name;
    public String head;
    public String classId;//classId所在课程ID
}
