/*
 * Holds the query for one page of notes, filtered by course, student and knowledge tag;
 * CourseClient.getBookList builds it for note/findNoteList.
 */
package com.cn.elnenix.room.entity.requst;

public class RequestBookList {

    public String courseId;
    public String stuId;
    public String knowledgeTagid;
    /**
     * Page number and size stay strings and are passed on exactly as given.
     */
    public String pageNo;
    public String pageSize;

    public RequestBookList(String courseId, String stuId, String knowledgeTagid, String pageNo, String pageSize) {
        this.courseId = courseId;
        this.stuId = stuId;
        this.knowledgeTagid = knowledgeTagid;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }


}
