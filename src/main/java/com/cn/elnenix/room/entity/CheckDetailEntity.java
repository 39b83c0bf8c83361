/*
 * Holds an exam check's detail rows as a raw JSON array, with total and student points as strings
 * that default to empty.
 */
package com.cn.elnenix.room.entity;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class CheckDetailEntity implements Serializable{
   public JSONArray data;
   public String allPoints="";
   public String stuAllPoints="";
}
