/*
 * Holds one answer to a question (its id, text, time, and the replier's name and id) behind plain
 * getters and setters that do no checking.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class CommentEntity implements Serializable{
    private String answerId;//回答Id
    private String answerInfo;//回答内容
    /**
     * The creation date is kept as text, so any date format or parsing is left to whoever reads
     * it.
     */
    private String createDate;//回答时间
    private String answerManName;//回复人
    private String answerManId;//回复人ID


    /**
     * No accessor copies or validates anything, so null and empty values pass through unchanged.
     */
    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(String answerInfo) {
        this.answerInfo = answerInfo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAnswerManName() {
        return answerManName;
    }

    public void setAnswerManName(String answerManName) {
        this.answerManName = answerManName;
    }

    public String getAnswerManId() {
        return answerManId;
    }

    public void setAnswerManId(String answerManId) {
        this.answerManId = answerManId;
    }
}
