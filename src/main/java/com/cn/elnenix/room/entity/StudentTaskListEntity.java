/*
 * Holds one page of course discussions parsed by Gson, together with the response code and the
 * total page count for paging. Only getters exist, so Gson fills the private fields by reflection.
 */
package com.cn.elnenix.room.entity;

import java.util.List;

/**
 * 课程讨论列表的应答（Gson）：code、totalPage、data。
 */
public class StudentTaskListEntity {
    private String code;
    /**
     * Total number of pages; 0 when the field is absent.
     */
    private int totalPage;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一条讨论；点赞数、回复数是字符串，hasLike "1" = 已点赞 */
    public static class DataBean {
        private String id;
        private String content;
        private String date;
        private String byName;
        /**
         * Counts arrive as strings and must be parsed before any arithmetic; a missing count is
         * null, not "0".
         */
        private String likeNum;
        private String replyNum;
        private String hasLike;
        /** 讨论所属的目录节点 */
        private String node;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getByName() {
            return byName;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public String getHasLike() {
            return hasLike;
        }

        public String getNode() {
            return node;
        }
    }
}
