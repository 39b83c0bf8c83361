/*
 * Carries the comment text and the routing fields for one comment to publish. The no-argument
 * constructor leaves every field null.
 */
package com.cn.elnenix.room.entity;

public class CommentPublishEvent {
    public String comment;
    public String toNews;
    public String listenerId;
    public String page;
    public CommentPublishEvent(String comment,
                               String toNews, String listenerId,String page) {
        this.comment=comment;
        this.toNews=toNews;
        this.listenerId=listenerId;
        this.page=page;
    }
    public CommentPublishEvent() {
    }
}
