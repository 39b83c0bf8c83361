/*
 * Holds one score band's name and its share value, both as strings.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class FractionDistributionEntity implements Serializable {
    /**
     name	不同分数段占比的名字  [0-60,60-70,70-85,85-100]
     points	不同分数段占比的值
     */
     public String name;
     public String points;
}
