/*
 * Carries the five values of a new study note (course, student, note text, course resource and
 * knowledge tag), set once through the constructor; CourseClient.addStudentBook builds one and
 * passes it to its ComRequest.
 */
package com.cn.elnenix.room.entity.requst;

public class RequestAddStudentBook {
    public String courseId; //课程id
    public String stuId; //学生id
    public String noteInfo; //笔记内容
    public String courseResourceId; //课程资源id
    public String knowledgeTagid; //课程知识标签id


    public RequestAddStudentBook(String courseId, String stuId, String noteInfo, String courseResourceId, String knowledgeTagid) {

        this.courseId = courseId;
        this.stuId = stuId;
        this.noteInfo = noteInfo;
        this.courseResourceId = courseResourceId;
        this.knowledgeTagid = knowledgeTagid;

    }
}
