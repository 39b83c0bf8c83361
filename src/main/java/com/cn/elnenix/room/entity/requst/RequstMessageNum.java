/*
 * Wraps the single student id that MainPageClient.getMessageNum sends to message/unReadNo.
 */
package com.cn.elnenix.room.entity.requst;

public class RequstMessageNum {

    public String stuId;

    public RequstMessageNum(String stuId) {

        this.stuId = stuId;
    }
}
