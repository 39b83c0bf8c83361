/*
 * Holds one fill-in-the-blank slot's position and title, both defaulting to empty strings.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class FullBlankEntity implements Serializable{
  public String postion="";
  public String  title="";
}
