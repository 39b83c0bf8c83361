/*
 * Holds the texts of six options, A to F, as strings.
 */
package com.cn.elnenix.room.entity;

public class SelEntity {
    public String A;
    public String B;
    public String C;
    public String D;
    public String E;
    public String F;

}
