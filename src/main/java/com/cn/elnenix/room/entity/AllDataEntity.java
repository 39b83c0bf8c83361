/*
 * Groups one typed block of exam data: a raw fastjson array, a type string and a list of practice
 * items that starts empty.
 */
package com.cn.elnenix.room.entity;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllDataEntity implements Serializable{
    public JSONArray data;
    public String type;
    public List<PracticeEntity> ltdata=new ArrayList<>();
}
