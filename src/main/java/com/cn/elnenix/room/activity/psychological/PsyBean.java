/*
 * Holds the personality-test questions parsed from the server: a question count and, for each
 * question, its options, each tagged with the type letter that choosing it counts toward.
 */
package com.cn.elnenix.room.activity.psychological;

import java.util.List;

/**
 * 九型人格测试题（questionShowList 的返回）：题数与每题的选项
 */
public class PsyBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Question count as sent by the server; it is a separate field from details.size().
         */
        private int allCount;
        private List<List<DetailsBean>> details;// 每题一组选项

        public int getAllCount() {
            return allCount;
        }

        public List<List<DetailsBean>> getDetails() {
            return details;
        }

        public static class DetailsBean {
            private String value;// 类型字母 A..I
            private String content;// 选项内容

            public String getValue() {
                return value;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
