/*
 * Holds a student's reply to a question: student id, question id and answer text.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class ReCommentEntity implements Serializable {
    public String stuId;
    public String questionId;
    public String answerInfo;
}
