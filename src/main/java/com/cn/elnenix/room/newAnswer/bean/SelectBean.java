/*
 * Getter-only pair filled by the JSON parser; both values stay null when missing.
 */
package com.cn.elnenix.room.newAnswer.bean;

/**
 * 题目的一个选项：select 为选项字母，value 为选项内容（HTML）
 */
public class SelectBean {
    private String select;
    private String value;

    public String getSelect() {
        return select;
    }

    public String getValue() {
        return value;
    }
}
