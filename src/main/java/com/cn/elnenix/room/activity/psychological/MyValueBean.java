/*
 * Holds one string value, myvalue, with a plain getter and setter.
 */
package com.cn.elnenix.room.activity.psychological;

public class MyValueBean  {
    private String myvalue;

    public String getMyvalue() {
        return myvalue;
    }

    public void setMyvalue(String myvalue) {
        this.myvalue = myvalue;
    }
}
