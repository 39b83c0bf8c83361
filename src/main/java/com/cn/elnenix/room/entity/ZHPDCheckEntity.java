/*
 * Holds one ranking row: name, points, runk and upDown, all as strings.
 */
package com.cn.elnenix.room.entity;

public class ZHPDCheckEntity {
    public String name ;
    public String points ;
    public String runk ;
    public String upDown ;
}
