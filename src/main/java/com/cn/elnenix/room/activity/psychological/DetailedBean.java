/*
 * Holds the detailed reading for one personality type: a main description plus flank and sub-type
 * texts, each null when the response omits it.
 */
package com.cn.elnenix.room.activity.psychological;

/**
 * 某一型的详细解读（result?type= 的返回）：性格描述、侧翼、副型
 */
public class DetailedBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String flankContent;
        private String subContent;

        public String getContent() {
            return content;
        }

        public String getFlankContent() {
            return flankContent;
        }

        public String getSubContent() {
            return subContent;
        }
    }
}
