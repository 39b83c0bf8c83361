/*
 * Pairs a note id with a student id; CourseClient.bookColAndCancel sends it to
 * note/cancelCollection.
 */
package com.cn.elnenix.room.entity.requst;

public class RequstBookColAndCancel {

    public String noteId; //笔记id
    public String stuId; //学生id

    public RequstBookColAndCancel(String noteId, String stuId) {

        this.noteId = noteId;
        this.stuId = stuId;

    }
}
