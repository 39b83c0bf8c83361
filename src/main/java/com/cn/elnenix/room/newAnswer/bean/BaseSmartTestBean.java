/*
 * Holds the question list shared by the four practice modes, parsed by Gson. Each question also
 * carries the student's local answers, so the same objects serve as both server data and
 * in-progress answer state.
 */
package com.cn.elnenix.room.newAnswer.bean;

import java.util.List;

/**
 * 智能练习、收藏、错题本、随机模考返回的题目列表（Gson 解析）
 */
public class BaseSmartTestBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;//题型 1单选 2多选 3判断 4填空 5简答
        private String title;//题干（HTML）
        private String answer;//正确答案：判断题 "0"错 "1"对，多选 "A,B"
        /**
         * The setter lets callers change the collected state locally without parsing a new
         * response.
         */
        private String collectFlag;//"1" 已收藏
        /**
         * Number of blanks; 0 when the field is absent.
         */
        private int fillNum;//填空个数
        /**
         * Options for a choice question; null when the response has none.
         */
        private List<SelectBean> choiceOption;
        private String myAnswer;//本地作答
        private List<String> mFill;//本地填空作答

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }

        public String getCollectFlag() {
            return collectFlag;
        }

        public void setCollectFlag(String collectFlag) {
            this.collectFlag = collectFlag;
        }

        public int getFillNum() {
            return fillNum;
        }

        public List<SelectBean> getChoiceOption() {
            return choiceOption;
        }

        public String getMyAnswer() {
            return myAnswer;
        }

        public void setMyAnswer(String myAnswer) {
            this.myAnswer = myAnswer;
        }

        public List<String> getmFill() {
            return mFill;
        }

        public void setmFill(List<String> mFill) {
            this.mFill = mFill;
        }
    }
}
