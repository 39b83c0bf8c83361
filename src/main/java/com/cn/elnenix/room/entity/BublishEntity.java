package com.cn.elnenix.room.entity;

/**
 * A plain holder for a question post; only replyType is optional.
 */
public class BublishEntity {
    /**
     courseId	true	课程id
     stuId	true	学生id
     questionInfo	true	问题描述
     replyType	false	1:全文评论 or2:题目评论
     */
    public String courseId;
    public String stuId;
    public String questionInfo;
    public String replyType;
}
