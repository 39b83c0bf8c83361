/*
 * Holds one comment from a list, with speaker, listener, counts and flags kept as strings. Two
 * helpers turn the like and reply flags into booleans.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

/**
 * 评论列表
 */
public class Comment implements Serializable {
    public String commentid;

    public String speakerid;
    public String speakername;
    public String speakerheadurl;

    public String listenerid;
    public String listenername;

    public String content;
    public String createtime;
    public String saycount;
    public String likecount;
    public String reflag;

    public static final String NO_RESPONSE = "0";
    public static final String LIKE = "1";
    public static final String NO_LIKE = "0";
    public String ilike;

    public boolean isLike() {
        // True only when ilike is exactly "1". The call is made on the field itself, so ilike must
        // be set first.
        return ilike.equals(LIKE);
    }

    public boolean hasResponse() {
        // Any reflag other than "0", including null, counts as having a reply.
        return !NO_RESPONSE.equals(reflag);
    }
}
