/*
 * Holds one saved login account with its profile fields and login time, and orders accounts so the
 * most recent login comes first when a list of them is sorted. The constructor does not set
 * classId.
 */
package com.cn.elnenix.room.entity;

public class Account implements Comparable<Account> {
    public String studentId;//学生ID
    public String password;
    public String phone;
    public String email;
    public String loginName;//登陆账号
    public String name;//真实姓名
    public String head;//头像
    public String classId;//所在课程ID
    public long time;//登陆时间

    public Account(String studentId, String password, String phone, String email, String loginName, String name, String head, long time) {
        this.studentId = studentId;
        this.password = password;
        this.phone = phone;
        this.email = email;
        this.loginName = loginName;
        this.name = name;
        this.head = head;
        this.time = time;
    }

    // 按登陆时间倒序
    @Override
    public int compareTo(Account another) {
        // Arguments are swapped to sort newest first. For times 200 and 100, compare(100, 200) is
        // negative, so the account with time 200 sorts ahead.
        return Long.compare(another.time, time);
    }
}
