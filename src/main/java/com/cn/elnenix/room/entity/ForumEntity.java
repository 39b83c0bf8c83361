/*
 * Holds one topic row in a forum list, with its counts and flags kept as strings.
 */
package com.cn.elnenix.room.entity;

/**
 * 主题列表
 */
public class ForumEntity {
    public String id;

    public String authorname;
    public String authorhead;

    /**
     * Both counts are strings, so numeric sorting or arithmetic needs parsing first.
     */
    public String clickcount;
    public String saycount;

    public String title;
    public String htmlUrl;

    public String createtime;
    public String istop; // 置顶否，1置顶值，打标记
    public String isgifts;//是否有礼品，1有，打标记

}
