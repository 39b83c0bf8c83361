/*
 * Pairs the course id and student id that CourseClient.getKnowledgeTagList sends to fetch
 * knowledge tags.
 */
package com.cn.elnenix.room.entity.requst;

public class RequestKnowLedge {
    public String courseId; //课程id
    public String stuId; //学生id

    public RequestKnowLedge(String courseId, String stuId) {

        this.courseId = courseId;
        this.stuId = stuId;

    }
}
