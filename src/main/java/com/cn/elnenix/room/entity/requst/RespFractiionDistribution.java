/*
 * Carries the student id and cid that PersonalClient sends with its score distribution request.
 */
package com.cn.elnenix.room.entity.requst;

public class RespFractiionDistribution {

    public String stuid;
    public String cid;

    public RespFractiionDistribution(String stuid, String cid) {
        this.stuid = stuid;
        this.cid = cid;
    }
}
