/*
 * Holds the discussion reply-list response: a result code, the total page count and one page of
 * replies, each with date, author name and content.
 */
package com.cn.elnenix.room.activity.ketang_.bean;

import java.util.List;

/**
 * 讨论回复列表（course/discuss/replyList）
 */
public class DiscussDetailBean {
    private String code;
    /**
     * Read from the response but has no getter.
     */
    private String msg;
    /**
     * Total number of pages; callers compare it with the current page to decide whether more can
     * be loaded.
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

    public static class DataBean {
        private String date;
        private String byName;
        private String content;

        public String getDate() {
            return date;
        }

        public String getByName() {
            return byName;
        }

        public String getContent() {
            return content;
        }
    }
}
