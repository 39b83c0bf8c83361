/*
 * Holds a student id, cid and paging strings, which SignClient.zhpdCheckList sends as the
 * parameters of its ApiConst.ZHPD_CHECK request.
 */
package com.cn.elnenix.room.entity.requst;

public class RespZHPDCheck {

    public String stuid;
    public String cid;
    public String pageNo;
    public String pageSize;

    public RespZHPDCheck(String stuid, String cid, String pageNo, String pageSize) {
        this.stuid = stuid;
        this.cid = cid;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
