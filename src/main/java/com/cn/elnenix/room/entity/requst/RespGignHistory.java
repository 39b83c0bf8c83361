/*
 * Holds a class id, student id and paging strings, which SignClient.signHistory sends as the
 * parameters of its sign history request.
 */
package com.cn.elnenix.room.entity.requst;

public class RespGignHistory {

    public String classId;
    public String stuId;
    public String pageNo;
    public String pageSize;

    public RespGignHistory(String classId, String stuId, String pageNo, String pageSize) {
        this.classId = classId;
        this.stuId = stuId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
