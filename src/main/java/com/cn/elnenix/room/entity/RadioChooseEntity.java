/*
 * Holds the texts of four options, A to D, as strings.
 */
package com.cn.elnenix.room.entity;

public class RadioChooseEntity {
    public String A;
    public String B;
    public String C;
    public String D;
}
