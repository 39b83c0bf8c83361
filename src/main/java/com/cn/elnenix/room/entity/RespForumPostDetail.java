/*
 * Response type for a forum topic's detail: counts, like and collect flags, image URL and content,
 * all kept as strings.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;

import java.io.Serializable;

/**
 * 主题详情
 */
public class RespForumPostDetail extends BaseResponseEntity<RespForumPostDetail> implements Serializable {
    public String id;

    public String clickcount;
    public String likecount;
    public String saycount;

    public String title;
    public String htmlUrl;

    public String ilike;
    public String icollect;

    public static final String COLLECT = "1";

    public boolean isCollect() {
        // Only an icollect of exactly "1" counts as collected. Null or any other value returns
        // false.
        return COLLECT.equals(icollect);
    }
    public String imgurl;
    public String content;
}
