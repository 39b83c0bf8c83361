/*
 * Row for the result list: all three values are set once in the constructor and are only read
 * afterwards.
 */
package com.cn.elnenix.room.activity.psychological;

/**
 * 结果列表的一行：类型名、选择次数、进度条的值
 */
public class PsyRecyclerBean {
    private String name;
    private int number;
    private int index;

    public PsyRecyclerBean(String name, int number, int index) {
        this.name = name;
        this.number = number;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getIndex() {
        return index;
    }
}
